/*
 * Runs one GATT link at a time through a fixed chain of callbacks: connect, service discovery,
 * enabling notifications by a descriptor write, an MTU request, and only then ready. Outgoing PDUs
 * queue in pending and are written one at a time. Each onCharacteristicWrite frees the slot and
 * pulls the next PDU, and becoming ready drains whatever was queued before. Every callback first
 * checks that its gatt is the current one, so events from a link that disconnect already dropped
 * are ignored. Callbacks arrive on the main-looper handler given to connectGatt.
 */
package com.selneza.viltroxlink.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.lormetor.MeshManagerApi
import java.util.UUID

/**
 * The GATT link to one mesh device, over its provisioning service (before it is provisioned) or its
 * proxy service. The mesh bytes go out, one write at a time, on the service's Data In
 * characteristic and come back as notifications of its Data Out characteristic.
 */
@SuppressLint("MissingPermission")
class BleMeshManager(private val context: Context) : BluetoothGattCallback() {
    /**
     * Called from onMtuChanged, before any PDUs queued while linking are written.
     */
    var onDeviceReady: (() -> Unit)? = null
    /**
     * Gets every notification value from the current link, whichever characteristic sent it.
     */
    var onDataReceived: ((ByteArray) -> Unit)? = null

    /** The device linked or being linked; null when there is no link. */
    var device: BluetoothDevice? = null
        private set
    private var gatt: BluetoothGatt? = null
    private var dataIn: BluetoothGattCharacteristic? = null
    private var ready = false
    /**
     * True while a write is in flight; writeNext sends nothing until onCharacteristicWrite clears
     * it.
     */
    private var writing = false
    /**
     * PDUs wait here in send order. disconnect clears the queue, so nothing queued for one link is
     * written to the next.
     */
    private val pending = ArrayDeque<ByteArray>()
    private val handler = Handler(Looper.getMainLooper())

    fun connect(device: BluetoothDevice, autoConnect: Boolean) {
        // Any earlier link is torn down first, so late callbacks from its gatt fail the identity
        // check.
        disconnect()
        this.device = device
        gatt = device.connectGatt(context, autoConnect, this, BluetoothDevice.TRANSPORT_LE,
            BluetoothDevice.PHY_LE_1M_MASK, handler)
    }

    fun disconnect() {
        val old = gatt
        // gatt is cleared before the old object is told to disconnect, so any callback it still
        // delivers no longer matches this.gatt.
        gatt = null
        device = null
        dataIn = null
        ready = false
        writing = false
        pending.clear()
        old?.disconnect()
        old?.close()
    }

    /** Linked, services found, notifications on: mesh bytes can be sent. */
    fun isDeviceReady(): Boolean = ready

    /**
     * Sending before ready is allowed; the PDU waits until onMtuChanged calls writeNext.
     */
    fun sendPdu(pdu: ByteArray) {
        pending.addLast(pdu)
        writeNext()
    }

    private fun writeNext() {
        val gatt = gatt ?: return
        val characteristic = dataIn ?: return
        // Example: three PDUs are sent at once. The first is written and sets writing, and the
        // other two stay queued. Each onCharacteristicWrite then writes one more.
        if (!ready || writing) return
        val pdu = pending.removeFirstOrNull() ?: return
        writing = true
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        // If the write does not start, writing is cleared so that a later sendPdu can start the
        // next write. The PDU taken off the queue here is not put back.
        if (!gatt.write(characteristic, pdu)) writing = false
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (gatt != this.gatt) return
        // A connected state with a failed status starts no discovery, and the link stays as it is
        // until a disconnect arrives.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            gatt.discoverServices()
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A drop resets all state and closes the gatt; linking again takes a new connect call.
            disconnect()
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (gatt != this.gatt) return
        val proxy = gatt.getService(MeshManagerApi.MESH_PROXY_UUID)
        // The proxy service is preferred, so a device showing both services is treated as
        // provisioned. With neither service, the chain stops here and ready stays false.
        val service = proxy ?: gatt.getService(MeshManagerApi.MESH_PROVISIONING_UUID) ?: return
        // If this characteristic is missing, dataIn stays null, and onMtuChanged will then never
        // set ready.
        dataIn = service.getCharacteristic(if (proxy != null) PROXY_DATA_IN else PROVISIONING_DATA_IN)
        val dataOut = service.getCharacteristic(if (proxy != null) PROXY_DATA_OUT else PROVISIONING_DATA_OUT) ?: return
        gatt.setCharacteristicNotification(dataOut, true)
        // Without the client configuration descriptor there is no descriptor write, so no MTU
        // request follows and the link never becomes ready.
        val descriptor = dataOut.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) ?: return
        val enable = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        // Android 13 and later take the value with the call; older versions need it set on the
        // descriptor first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeDescriptor(descriptor, enable)
        } else {
            @Suppress("DEPRECATION")
            descriptor.value = enable
            @Suppress("DEPRECATION")
            gatt.writeDescriptor(descriptor)
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        // Any descriptor write leads to the MTU request, whatever its status. This is the step
        // between enabling notifications and ready.
        if (gatt == this.gatt) gatt.requestMtu(MTU)
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        // Ready is set whatever MTU was granted and whatever the status. The MTU is not stored, so
        // PDU sizes are left to the caller.
        if (gatt != this.gatt || dataIn == null) return
        ready = true
        onDeviceReady?.invoke()
        writeNext()
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        if (gatt != this.gatt) return
        // The status is not checked: a failed write still frees the slot and moves the queue on.
        writing = false
        writeNext()
    }

    /**
     * Android 13 and later deliver the value with this overload; the deprecated one below serves
     * older versions.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (gatt == this.gatt) onDataReceived?.invoke(value)
    }

    @Deprecated("Before Android 13 the value comes with the characteristic")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        @Suppress("DEPRECATION")
        if (gatt == this.gatt) onDataReceived?.invoke(characteristic.value)
    }

    companion object {
        /**
         * 517 is the largest ATT MTU Android will request.
         */
        const val MTU = 517
        /**
         * These are the Bluetooth SIG 16-bit UUIDs for Mesh Provisioning Data In/Out and Mesh
         * Proxy Data In/Out, and below them the Client Characteristic Configuration descriptor,
         * all written in the base UUID form.
         */
        val PROVISIONING_DATA_IN: UUID = UUID.fromString("00002adb-0000-1000-8000-00805f9b34fb")
        val PROVISIONING_DATA_OUT: UUID = UUID.fromString("00002adc-0000-1000-8000-00805f9b34fb")
        val PROXY_DATA_IN: UUID = UUID.fromString("00002add-0000-1000-8000-00805f9b34fb")
        val PROXY_DATA_OUT: UUID = UUID.fromString("00002ade-0000-1000-8000-00805f9b34fb")
        val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}

/** Writes value to the characteristic with its write type; false when the write did not start. */
@SuppressLint("MissingPermission")
fun BluetoothGatt.write(characteristic: BluetoothGattCharacteristic, value: ByteArray): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Counts as started only when the status code is SUCCESS. The older path below returns the
        // deprecated call's boolean.
        writeCharacteristic(characteristic, value, characteristic.writeType) == BluetoothStatusCodes.SUCCESS
    } else {
        @Suppress("DEPRECATION")
        characteristic.value = value
        @Suppress("DEPRECATION")
        writeCharacteristic(characteristic)
    }
