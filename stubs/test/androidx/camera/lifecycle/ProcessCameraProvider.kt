// Stand-in for the camera, which this machine lacks: in the tests it takes the place of CameraX's
// ProcessCameraProvider (the class that hands the app its camera). Binding an ImageAnalysis gives
// its analyzer, on the analyzer's executor, one RGBA_8888 frame of what the camera sees: `scene`,
// a colour per pixel, set by the test.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {

    /**
     * Empty here, whereas CameraX's unbindAll unbinds every bound use case.
     */
    fun unbindAll() {}

    /**
     * This ignores the lifecycle and selector and returns null, whereas CameraX binds the use
     * cases to the lifecycle and returns the Camera. Here each ImageAnalysis that has an analyzer
     * just gets one frame.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera? {
        for (useCase in useCases.filterIsInstance<ImageAnalysis>()) {
            fun field(name: String) = ImageAnalysis::class.java.getDeclaredField(name).apply { isAccessible = true }.get(useCase)
            val analyzer = field("mSubscribedAnalyzer") as ImageAnalysis.Analyzer? ?: continue
            val frame = Frame(WIDTH, HEIGHT)
            (field("mSubscribedAnalyzerExecutor") as Executor).execute { analyzer.analyze(frame) }
        }
        return null
    }

    private class Frame(private val w: Int, private val h: Int) : ImageProxy {
        private val pixels = ByteBuffer.allocateDirect(w * h * 4).apply {
            for (y in 0 until h) for (x in 0 until w) {
                val c = scene(x, y)
                put((c shr 16).toByte()).put((c shr 8).toByte()).put(c.toByte()).put((c ushr 24).toByte())
            }
            rewind()
        }
        private val plane = object : Image.Plane() {
            override fun getRowStride() = w * 4
            override fun getPixelStride() = 4
            override fun getBuffer(): ByteBuffer = pixels
        }
        private val image = object : Image() {
            override fun getFormat() = android.graphics.PixelFormat.RGBA_8888
            override fun getWidth() = w
            override fun getHeight() = h
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf<Plane>(plane)
            override fun close() {}
        }

        override fun close() {}
        override fun getCropRect() = Rect(0, 0, w, h)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = image.format
        override fun getHeight() = h
        override fun getWidth() = w
        /**
         * Empty here, unlike a CameraX ImageProxy; the pixels are reachable only through getImage.
         */
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf()
        override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException("not used by the app")
        override fun getImage(): Image = image
    }

    companion object {
        const val WIDTH = 640
        const val HEIGHT = 480

        // What the camera sees: the ARGB colour of pixel (x, y).
        var scene: (x: Int, y: Int) -> Int = { _, _ -> android.graphics.Color.BLACK }

        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { it.set(instance) }
    }
}
