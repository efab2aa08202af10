/*
 * Checks BluetoothLEManager against StandInLamp devices put in range before a scan. Idling the
 * main looper after startScan fills lampLists. IsConfirm is expected to be true only while every
 * listed lamp is linked. send is expected to deliver a frame to the chosen lamp alone. Each test
 * needs putInRange before startScan, and the looper idled before it reads the list.
 */
package com.selneza.viltroxlink

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selneza.viltroxlink.standin.StandInLamp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothLEManagerTest {
    private val ble = BluetoothLEManager(ApplicationProvider.getApplicationContext<Context>())
    private val lampA = StandInLamp("C0:00:00:00:00:0A", "Lamp A")
    private val lampB = StandInLamp("C0:00:00:00:00:0B", "Lamp B")

    @Test
    fun aFrameReachesTheLampItIsSentToAndNoOther() {
        lampA.putInRange()
        lampB.putInRange()
        ble.startScan()
        // The assertions below read lampLists and IsConfirm, so the scan's work queued on the main
        // looper has to run first.
        shadowOf(Looper.getMainLooper()).idle()
        // A 25-byte array with four bytes set. The test only compares bytes: lampA must record
        // exactly this array, and lampB nothing.
        val frame = ByteArray(25).also { it[0] = 0xEF.toByte(); it[1] = 24; it[2] = 0x94.toByte(); it[24] = 0xFE.toByte() }

        assertTrue(ble.IsConfirm())
        assertTrue(ble.send(ble.lampLists.first { it.macString == lampA.address }, frame))

        assertArrayEquals(frame, lampA.bleFrames.single())
        assertTrue(lampB.bleFrames.isEmpty())
    }

    @Test
    fun aLampNotLinkedLeavesTheListUnconfirmedUntilItIsRefreshedAway() {
        lampA.putInRange()
        // With answers = false the lamp is found by the scan but never linked, so the list holds a
        // lamp that send cannot reach.
        val silent = StandInLamp("C0:00:00:00:00:0C", answers = false).putInRange()
        ble.startScan()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ble.IsConfirm())
        assertFalse(ble.send(ble.lampLists.first { it.macString == silent.address }, ByteArray(25)))

        // Refreshing drops the unlinked lamp. After that, only lampA is listed and the list counts
        // as confirmed.
        ble.refreshLampLists()
        assertTrue(ble.IsConfirm())
        assertEquals(listOf(lampA.address), ble.lampLists.map { it.macString })
    }
}
