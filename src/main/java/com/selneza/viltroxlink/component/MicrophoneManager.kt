/*
 * MicrophoneManager reads the microphone as 44.1 kHz mono 16-bit PCM and turns each read into a
 * rough loudness figure. open checks the record permission, asking for it and returning -1 when
 * missing; otherwise it builds the recorder once and starts it. getVolume then reads one buffer
 * per call and returns a dB level, and close stops and releases the recorder. getVolume returns 0
 * until open has started recording and after close.
 */
package com.selneza.viltroxlink.component

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.math.log10
import kotlin.math.sqrt

class MicrophoneManager {
    private val RECORD_AUDIO_PERMISSION: String = Manifest.permission.RECORD_AUDIO
    private val REQUEST_RECORD_AUDIO_PERMISSION = 200
    private val sampleRate = 44100
    private val channelConfig: Int = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
    private val bufferSize: Int = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
    private var audioRecord: AudioRecord? = null
    /**
     * Set only once startRecording has been called, and cleared by close.
     */
    private var isRecording = false

    private fun checkRecordAudioPermission(context: Context){
        // Manifest.permission.RECORD_AUDIO预置授权
        if (ContextCompat.checkSelfPermission(context, RECORD_AUDIO_PERMISSION) !=
            PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat.requestPermissions(context as Activity,
                arrayOf(RECORD_AUDIO_PERMISSION),
                REQUEST_RECORD_AUDIO_PERMISSION
            )
        }
    }

    fun open(context: Context): Int {
        if (audioRecord == null) {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The permission request is answered asynchronously, so the caller has to call
                // open again after the user grants it.
                checkRecordAudioPermission(context)
                println( "Manifest.permission.RECORD_AUDIO !PERMISSION_GRANTED " )
                return -1
            }

            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channelConfig,
                audioFormat,
                bufferSize
            )
        }

        // A recorder that failed to initialise is kept but not started: open still returns 0,
        // isRecording stays false and getVolume gives 0 until close releases it.
        if (audioRecord != null && audioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
            audioRecord?.startRecording()
            isRecording = true
        }
        return 0
    }

    /**
     * Stops a recording recorder, and releases the recorder that open made, also one that failed
     * to initialise.
     */
    fun close() {
        if (audioRecord != null) {
            if (isRecording) audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
            isRecording = false
        }
    }

    fun getVolume(): Int {
        if (!isRecording || audioRecord == null) return 0

        val buffer = ShortArray(bufferSize)
        // read blocks until the buffer is filled or an error occurs; it can return fewer samples
        // than asked.
        val read = audioRecord!!.read(buffer, 0, buffer.size)

        if (read == AudioRecord.ERROR_INVALID_OPERATION || read == AudioRecord.ERROR_BAD_VALUE) {
            return 0
        }

        // A Long keeps the sum of squares from overflowing, since one full-scale sample squared is
        // about 1.07e9.
        var sum: Long = 0
        for (i in 0 until read) {
            sum += (buffer[i].toLong() * buffer[i].toLong())
        }

        // Level in dB from the RMS of the samples read; silence (sum 0) gives the floor, 0
        if (read > 0 && sum > 0) {
            // dB relative to one sample unit: full-scale 32767 RMS gives about 90.
            return (20 * log10(sqrt(sum.toDouble() / read))).toInt()
        }

        return 0
    }

}
