/*
 * Tests the mesh layer with no page, through a NrfMeshRepository and a ScannerRepository that
 * share one MeshManagerApi. StandInLamp objects put in range are scanned, provisioned and
 * messaged. The add helper runs connectAndIdentifyNode on the main thread, stepping the main
 * looper's clock until it ends, and returns the node and count it leaves in its references. The
 * tests check the lamps' addresses and app key against the API's network and its export. They also
 * check which lamp a message reaches, which proxies a scanner lists, and that a lamp which never
 * answers gets no node.
 */
package com.selneza.viltroxlink.viewModel

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lormetor.MeshManagerApi
import com.lormetor.provisionerstates.UnprovisionedMeshNode
import com.selneza.viltroxlink.MyMeshMessage
import com.selneza.viltroxlink.ble.BleMeshManager
import com.selneza.viltroxlink.standin.StandInLamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class MeshLampTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val meshManagerApi = MeshManagerApi(context)
    private val repo = NrfMeshRepository(meshManagerApi, BleMeshManager(context))
    private val scanner = ScannerRepository(context, meshManagerApi)
    private val lampA = StandInLamp("C0:00:00:00:00:0A", "Lamp A")
    private val lampB = StandInLamp("C0:00:00:00:00:0B", "Lamp B")

    /** Runs the block on the main thread, letting the clock run a second at a time. */
    private fun <T> runOnMain(block: suspend () -> T): T {
        // The result is caught whole, so an exception in the block is rethrown to the test rather
        // than lost in the coroutine.
        var result: Result<T>? = null
        // Dispatchers.Main runs on the main looper, so the block advances only as the looper is
        // idled below.
        val job = CoroutineScope(Dispatchers.Main).launch { result = runCatching { block() } }
        // Completion is checked before each of the 120 steps, so a block that ends during the
        // 120th second still fails.
        repeat(120) {
            if (job.isCompleted) return result!!.getOrThrow()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        throw AssertionError("still running after 120 s")
    }

    /** Adds the lamp as the app does, returning the node as connectAndIdentifyNode leaves it. */
    private fun add(lamp: StandInLamp): Pair<UnprovisionedMeshNode?, Int> {
        scanner.startScan()
        // idle() runs what the scan queued on the main looper, so the device list is filled before
        // it is read; first throws if the lamp's UUID is missing.
        shadowOf(Looper.getMainLooper()).idle()
        val device = scanner.unprovisionedDevices.value!!.first { it.deviceUuid == lamp.deviceUuid }
        scanner.stopScan()
        // The Ref holders act as out-parameters that connectAndIdentifyNode fills with the node
        // and a count.
        val node = Ref.ObjectRef<UnprovisionedMeshNode?>()
        val count = Ref.IntRef()
        runOnMain { connectAndIdentifyNode(repo, device, node, count) }
        return node.element to count.element
    }

    @Test
    fun aScanFindsBothLamps() {
        lampA.putInRange()
        lampB.putInRange()

        scanner.startScan()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(setOf(lampA.deviceUuid, lampB.deviceUuid), scanner.unprovisionedDevices.value!!.map { it.deviceUuid }.toSet())
        assertEquals(setOf("Lamp A", "Lamp B"), scanner.unprovisionedDevices.value!!.map { it.name }.toSet())
    }

    @Test
    fun connectAndIdentifyNodeProvisionsTheLampAndAddsTheAppKey() {
        lampA.putInRange()
        lampB.putInRange()

        val (node, _) = add(lampA)

        val address = node!!.unicastAddress
        assertTrue(address > 0)
        assertEquals(address, lampA.unicastAddress)
        assertTrue(repo.mBingAppKeyFinishWH)
        // The lamp holds the network's first app key, and the repository's network marks the node
        // configured.
        assertArrayEquals(meshManagerApi.meshNetwork!!.appKeys[0].key, lampA.appKey)
        assertTrue(repo.meshNetworkLiveData.value!!.meshNetwork!!.getNode(address)!!.isConfigured)
        // Lamp B, never provisioned, keeps address 0.
        assertEquals(0, lampB.unicastAddress)
    }

    @Test
    fun twoLampsGetTheirOwnAddressesWhichTheExportedNetworkKeeps() {
        lampA.putInRange()
        lampB.putInRange()

        val a = add(lampA).first!!.unicastAddress
        val b = add(lampB).first!!.unicastAddress

        assertNotEquals(a, b)
        // A second API imports the export, so the check covers what the JSON keeps, not the live
        // network.
        val imported = MeshManagerApi(context)
        imported.importMeshNetworkJson(meshManagerApi.exportMeshNetwork()!!)
        assertEquals(setOf(a, b), imported.meshNetwork!!.nodes.map { it.unicastAddress }.toSet())
        assertArrayEquals(meshManagerApi.meshNetwork!!.appKeys[0].key, imported.meshNetwork!!.appKeys[0].key)
    }

    @Test
    fun aMessageSentToALampsAddressReachesThatLampAndNotTheOther() {
        lampA.putInRange()
        lampB.putInRange()
        val a = add(lampA).first!!.unicastAddress
        // Adding lamp B last leaves the link on B, so the message below goes by way of B.
        add(lampB)
        val parameters = byteArrayOf(0x94.toByte(), 0x00, 0x78, 0x64)

        // The link is now to lamp B's proxy, which passes the message on to lamp A.
        repo.sendMessage(a, MyMeshMessage(meshManagerApi.meshNetwork!!.appKeys[0], 0, 0xC1, parameters))
        shadowOf(Looper.getMainLooper()).idle()

        val received = lampA.meshMessages.last()
        assertEquals(0xC1, received.opCode)
        assertArrayEquals(parameters, received.parameters)
        // Only opcode 0xC1 is ruled out for lamp B, since it can hold other messages from its own
        // provisioning.
        assertTrue(lampB.meshMessages.none { it.opCode == 0xC1 })
    }

    @Test
    fun theScannerListsProxiesOfTheNetworkItsApiHoldsOnly() {
        lampA.putInRange()
        add(lampA)
        // A second scanner, over an API that has neither imported nor provisioned anything.
        val otherApisScanner = ScannerRepository(context, MeshManagerApi(context))

        scanner.startScan()
        otherApisScanner.startScan()
        shadowOf(Looper.getMainLooper()).idle()

        // Provisioned lamp A appears only as a proxy of this API's network and is no longer listed
        // as unprovisioned.
        assertEquals(listOf(lampA.address), scanner.proxyDevices.value!!.map { it.address })
        assertTrue(scanner.unprovisionedDevices.value!!.isEmpty())
        // The other scanner lists no proxies.
        assertTrue(otherApisScanner.proxyDevices.value!!.isEmpty())
    }

    @Test
    fun aLampThatNeverAnswersIsNotProvisioned() {
        val silent = StandInLamp("C0:00:00:00:00:0C", answers = false).putInRange()

        val (node, count) = add(silent)

        // For a lamp that never answers, connectAndIdentifyNode leaves a null node and a zero
        // count, and the network gains no node.
        assertNull(node)
        assertEquals(0, count)
        assertTrue(meshManagerApi.meshNetwork!!.nodes.isEmpty())
    }
}
