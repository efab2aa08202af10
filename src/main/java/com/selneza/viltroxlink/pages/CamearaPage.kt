/*
 * Shows the back camera preview with CameraX and samples the colour of the centre pixel of each
 * analysis frame. Each sample is drawn as a small square over the centre of the preview, written
 * as hue and saturation text into colorText, and stored in the view model's hue and sta fields.
 * The analyzer runs on the file-level cameraExecutor, which a DisposableEffect creates when
 * CameraX enters composition and shuts down when it leaves. Binding happens in a listener on the
 * camera provider future, which runs on the main executor.
 */
package com.selneza.viltroxlink.pages

import android.Manifest
import android.os.Build
import android.util.Log
import androidx.annotation.OptIn
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import com.selneza.viltroxlink.viewModel.rgbToHsi
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Being lateinit, reading this before the DisposableEffect in CameraX has assigned it throws
 * UninitializedPropertyAccessException.
 */
private lateinit var cameraExecutor: ExecutorService

/**
 * Written by the analyzer thread and read by the preview's draw modifier to paint the centre
 * square.
 */
var centerPixColor = mutableStateOf(Color.White)

var colorText = mutableStateOf(" ")


//权限
private val REQUIRED_PERMISSIONS = mutableListOf(
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO
).apply {
    // The storage write permission is added only on API 28 (P) and below.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}.toTypedArray()


//使用CameraX api计算捕获图像中心点像素颜色
@OptIn(ExperimentalGetImage::class)
private fun getCenterPixelColor(imageProxy: ImageProxy):Color{
    val mediaImage = imageProxy.image
    if (mediaImage != null) {
        val buffer = mediaImage.planes[0].buffer
        val pixelStride = mediaImage.planes[0].pixelStride
        val rowStride = mediaImage.planes[0].rowStride
        val width = mediaImage.width
        val height = mediaImage.height

        // 计算中心点的像素位置
        val centerX = width / 2
        val centerY = height / 2
        // Byte offset of the centre pixel in plane 0; e.g. a 640x480 frame with rowStride 2560 and
        // pixelStride 4 gives 240*2560 + 320*4 = 615680.
        val position = centerY * rowStride + centerX * pixelStride

        // 读取RGBA数据
        val centerPixel = ByteArray(4)
        // Moves the buffer to the centre offset and reads four bytes, which are R, G, B, A because
        // the analyzer requests RGBA_8888 output.
        buffer.position(position)
        buffer.get(centerPixel)
        // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255.
        val r = centerPixel[0].toInt() and 0xFF
        val g = centerPixel[1].toInt() and 0xFF
        val b = centerPixel[2].toInt() and 0xFF
        val color = "r  $r" + " g  $g" + " b  $b"
        println(color)

        imageProxy.close()
        return Color(red = r, green = g, blue = b)
    }
    // Returned when the proxy carries no underlying media image.
    return Color.Black
}

//使用viewModel，每次打开预览重新启动相机及图像分析器
@Composable
fun CameraX() {
    val  context = LocalContext.current
    // Remembered so recompositions reuse the same provider future.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    val model: ViltroxViewModel = viewModel()
    // Remembered so the AndroidView factory and the surface provider set in update refer to the
    // same PreviewView.
    val previewView = remember {
        PreviewView(context).apply {
            id = R.id.viewFinder
        }
    }
    // Keyed on Unit, so a new executor is made each time CameraX enters composition and is shut
    // down when it leaves.
    DisposableEffect(key1 = Unit) {
        cameraExecutor = Executors.newSingleThreadExecutor()
        onDispose { cameraExecutor.shutdown() }
    }
    val lifecycleOwner = LocalLifecycleOwner.current

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Box(modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart) {
                //在预览界面中心绘制一个取样颜色的小方块，表示捕获的点在哪
                AndroidView(
                    factory = { previewView },
                    modifier = Modifier.drawWithContent {
                        // The preview is drawn first so the 30px square lands on top of it,
                        // centred; a 1080px-wide view gives a left edge of 540 - 15 = 525.
                        drawContent()
                        // 绘制中间的小方块
                        val circleSize = 30f // 点的大小
                        val centerX = size.width / 2
                        val centerY = size.height / 2
                        drawRoundRect(
                            color = centerPixColor.value,
                            topLeft = Offset(
                                x = centerX - circleSize / 2,
                                y = centerY - circleSize / 2
                            ),
                            size = Size(width = circleSize, height = circleSize)
                        )
                    },
                    update = {
                        cameraProviderFuture.addListener({
                            // get() runs only after the future has completed, so it does not block
                            // the main thread.
                            val cameraProvider = cameraProviderFuture.get()
                            val preview = Preview.Builder()
                                .build()
                                .also {
                                    it.setSurfaceProvider(previewView.surfaceProvider)
                                }
                            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                            
                            // The resolution is only a target; CameraX may pick another size, so
                            // the frame's own width and height are used to find the centre.
                            val imageAnalysis = ImageAnalysis.Builder()
                                .setTargetResolution(android.util.Size(648, 480)) // 设置分辨率
                                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                                .build()

                            // Runs on the cameraExecutor thread, so the state writes below come
                            // from a background thread.
                            imageAnalysis.setAnalyzer(cameraExecutor) { imageProxy ->
                                //添加颜色取样逻辑
                                val centerColor = getCenterPixelColor(imageProxy)
                                centerPixColor.value = centerColor
                                val hsi = centerColor.rgbToHsi()
                                // Hue is truncated to an integer, while saturation is scaled by
                                // 100 without rounding.
                                colorText.value = "H:" + hsi.first.toInt() + "° S:" + hsi.second * 100 + "%"
                                model.hue = hsi.first
                                // Saturation is stored in the view model as a percentage, not as a
                                // 0..1 fraction.
                                model.sta = hsi.second * 100
                            }
                            try {
                                // Unbinding first clears use cases bound by an earlier run of
                                // update before the new preview and analyzer are tied to the
                                // lifecycle owner.
                                cameraProvider.unbindAll()
                                cameraProvider.bindToLifecycle(
                                    lifecycleOwner,
                                    cameraSelector,
                                    preview,
                                    imageAnalysis
                                )
                            } catch (e: Exception) {
                                // Binding failures are only logged; the preview then stays empty.
                                Log.e("Exception", e.toString())
                            }
                        }, ContextCompat.getMainExecutor(context))
                    })
            }
        }
    }
}
