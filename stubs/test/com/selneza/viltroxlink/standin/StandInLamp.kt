// Stand-in for a lamp, a device this machine lacks. It works through Robolectric's Bluetooth
// shadows: once put in range it shows in scans (as an unprovisioned mesh device, and once
// provisioned as a proxy of its network, beside the plain lamp service), accepts GATT connections,
// answers provisioning and the app key through the stand-in mesh library (stubs/main/com/lormetor),
// passes mesh messages on to the other lamps in range, and keeps what reached it: each mesh
// message addressed to it (opcode, parameters) and each plain BLE frame.
package com.selneza.viltroxlink.standin

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.lormetor.MeshManagerApi
import com.lormetor.transport.AccessMessage
import com.lormetor.transport.ConfigAppKeyAdd
import com.lormetor.transport.ConfigAppKeyStatus
import com.lormetor.transport.MeshMessage
import com.lormetor.transport.MeshPdu
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.ble.BleMeshManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.util.UUID
import java.util.WeakHashMap

/** A lamp at address; one that does not answer shows in scans but never accepts a connection. */
class StandInLamp(val address: String, val name: String = "Lamp", private val answers: Boolean = true) {
    val deviceUuid: UUID = UUID.nameUUIDFromBytes(address.toByteArray())
    var unicastAddress = 0
        private set
    var appKey: ByteArray? = null
        private set
    val meshMessages = mutableListOf<MeshMessage>()
    val bleFrames = mutableListOf<ByteArray>()

    private val adapter: BluetoothAdapter =
        (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    val device: BluetoothDevice = adapter.getRemoteDevice(address)
    private var netKey: ByteArray? = null
    private var advertised: ScanResult? = null
    private val links = mutableListOf<Link>()
    private val handler = Handler(Looper.getMainLooper())

    /** One GATT connection to the lamp; meshOut notifies once the app has switched it on. */
    private class Link(val gatt: BluetoothGatt, val app: BluetoothGattCallback, val meshOut: BluetoothGattCharacteristic) {
        var notifying = false
    }

    /** Switches the adapter on and puts the lamp in range: it advertises and takes connections. */
    fun putInRange(): StandInLamp {
        shadowOf(adapter).setEnabled(true)
        shadowOf(device).setGattConnectionInterceptor { gatt -> onNewGattConnection(gatt) }
        inRange += this
        advertise()
        return this
    }

    private fun advertise() {
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val results = ReflectionHelpers.getField<MutableSet<ScanResult>>(scanner, "scanResults")
        advertised?.let { results.remove(it) }
        val key = netKey
        val meshUuid = if (key == null) MeshManagerApi.MESH_PROVISIONING_UUID else MeshManagerApi.MESH_PROXY_UUID
        val serviceData = if (key == null) {
            ByteBuffer.allocate(18).putLong(deviceUuid.mostSignificantBits).putLong(deviceUuid.leastSignificantBits).array()
        } else {
            MeshManagerApi.networkIdentity(key)
        }
        val result = ScanResult(device, scanRecord(meshUuid, serviceData), -50, SystemClock.elapsedRealtimeNanos())
        advertised = result
        scanner.addScanResult(result)
        for (scan in scanner.activeScans) {
            if (scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(result) }) {
                scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }

    /** Flags, the 16-bit service UUIDs, the mesh service data and the name, as advertised bytes. */
    private fun scanRecord(meshUuid: UUID, serviceData: ByteArray): ScanRecord {
        fun short(uuid: UUID) = (uuid.mostSignificantBits ushr 32).toInt().let { byteArrayOf(it.toByte(), (it shr 8).toByte()) }
        val nameBytes = name.toByteArray()
        val bytes = byteArrayOf(2, 0x01, 0x06) +
            byteArrayOf(5, 0x03) + short(meshUuid) + short(BluetoothLEManager.LAMP_SERVICE_UUID) +
            byteArrayOf((3 + serviceData.size).toByte(), 0x16) + short(meshUuid) + serviceData +
            byteArrayOf((1 + nameBytes.size).toByte(), 0x09) + nameBytes
        return ReflectionHelpers.callStaticMethod(ScanRecord::class.java, "parseFromBytes",
            ReflectionHelpers.ClassParameter.from(ByteArray::class.java, bytes))
    }

    private fun onNewGattConnection(gatt: BluetoothGatt) {
        if (!answers) return
        val provisioned = netKey != null
        val meshService = BluetoothGattService(
            if (provisioned) MeshManagerApi.MESH_PROXY_UUID else MeshManagerApi.MESH_PROVISIONING_UUID,
            BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val meshIn = characteristic(if (provisioned) BleMeshManager.PROXY_DATA_IN else BleMeshManager.PROVISIONING_DATA_IN)
        val meshOut = characteristic(if (provisioned) BleMeshManager.PROXY_DATA_OUT else BleMeshManager.PROVISIONING_DATA_OUT)
        meshOut.addDescriptor(BluetoothGattDescriptor(BleMeshManager.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE))
        meshService.addCharacteristic(meshIn)
        meshService.addCharacteristic(meshOut)
        val lampService = BluetoothGattService(BluetoothLEManager.LAMP_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        lampService.addCharacteristic(characteristic(BluetoothLEManager.LAMP_FRAME_UUID))
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(meshService)
        shadow.addDiscoverableService(lampService)
        shadow.allowCharacteristicNotification(meshOut)
        val link = Link(gatt, shadow.gattCallback, meshOut)
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) links -= link
                link.app.onConnectionStateChange(gatt, status, newState)
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = link.app.onServicesDiscovered(gatt, status)

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                link.notifying = true
                link.app.onDescriptorWrite(gatt, descriptor, status)
            }

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = link.app.onMtuChanged(gatt, mtu, status)

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                @Suppress("DEPRECATION")
                receive(link, characteristic.uuid, characteristic.value.copyOf())
                link.app.onCharacteristicWrite(gatt, characteristic, status)
            }
        })
        handler.post {
            links += link
            shadow.notifyConnection(address)
        }
    }

    private fun characteristic(uuid: UUID) = BluetoothGattCharacteristic(uuid,
        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_WRITE)

    private fun receive(link: Link, uuid: UUID, bytes: ByteArray) {
        when (uuid) {
            BluetoothLEManager.LAMP_FRAME_UUID -> bleFrames += bytes
            BleMeshManager.PROVISIONING_DATA_IN -> handler.post { onProvisioningPdu(link, bytes) }
            BleMeshManager.PROXY_DATA_IN -> handler.post { meshInRange().forEach { it.onNetworkPdu(bytes) } }
        }
    }

    private fun onProvisioningPdu(link: Link, pdu: ByteArray) {
        if (pdu.size < 2 || pdu[0].toInt() != MeshPdu.PROVISIONING) return
        // Only Invite and Data get an answer here, and the Data parameters are read as plain
        // bytes; a Bluetooth mesh device also goes through Start, Public Key, Confirmation and
        // Random before Data, and takes the Data PDU encrypted with the session key from that
        // exchange.
        when (pdu[1].toInt()) {
            MeshPdu.PROV_INVITE -> notify(link, MeshPdu.provisioning(MeshPdu.PROV_CAPABILITIES, byteArrayOf(1)))
            MeshPdu.PROV_DATA -> {
                val data = ByteBuffer.wrap(pdu, 2, pdu.size - 2)
                netKey = ByteArray(16).also { data.get(it) }
                // The unicast address is read straight after the 16-byte network key, whereas
                // Bluetooth mesh Provisioning Data puts the key index, flags and IV index between
                // the two.
                unicastAddress = data.short.toInt() and 0xFFFF
                notify(link, MeshPdu.provisioning(MeshPdu.PROV_COMPLETE))
                advertise()
            }
        }
    }

    /** A network PDU that reached this lamp, over its proxy link or from another lamp. */
    private fun onNetworkPdu(pdu: ByteArray) {
        val message = MeshPdu.decode(pdu) ?: return
        if (message.dst != unicastAddress && message.dst != ALL_NODES) return
        meshMessages += message
        if (message.opCode == ConfigAppKeyAdd.OP_CODE) {
            appKey = message.parameters.copyOfRange(2, message.parameters.size)
            val status = AccessMessage(ConfigAppKeyStatus.OP_CODE, byteArrayOf(0) + message.parameters.copyOf(2))
            status.src = unicastAddress
            status.dst = message.src
            val answer = MeshPdu.encode(status)
            meshInRange().flatMap { it.links }.filter { it.notifying && it.meshOut.uuid == BleMeshManager.PROXY_DATA_OUT }
                .forEach { notify(it, answer) }
        }
    }

    /** The lamps in range that are in this lamp's network (itself included). */
    private fun meshInRange() = inRange.filter { it.netKey != null && it.netKey.contentEquals(netKey) }

    private fun notify(link: Link, pdu: ByteArray) {
        if (shadowOf(link.gatt).isClosed) return
        @Suppress("DEPRECATION")
        link.meshOut.value = pdu
        link.app.onCharacteristicChanged(link.gatt, link.meshOut, pdu)
    }

    companion object {
        private const val ALL_NODES = 0xFFFF
        private val ranges = WeakHashMap<Application, MutableList<StandInLamp>>()

        /** The lamps put in range during this run (each test has its own application). */
        val inRange: MutableList<StandInLamp>
            get() = ranges.getOrPut(RuntimeEnvironment.getApplication()) { mutableListOf() }
    }
}
