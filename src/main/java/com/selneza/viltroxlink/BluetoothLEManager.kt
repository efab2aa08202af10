package com.selneza.viltroxlink

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import com.selneza.viltroxlink.ble.ExtendedBluetoothDevice
import com.selneza.viltroxlink.ble.write
import com.selneza.viltroxlink.dataClass.BleDevice
import java.util.UUID

/**
 * The plain BLE link to the lamps, beside the mesh: a scan finds the lamps advertising the lamp
 * service, each is linked, and createBluetoothCmd frames are written to its frame characteristic.
 * lampLists holds the lamps found since the last refresh, each with its gatt and characteristic.
 */
@SuppressLint("MissingPermission")
class BluetoothLEManager(private val context: Context) {
    private val lamps = mutableListOf<BleDevice>()
    val lampLists: List<BleDevice> get() = lamps
    var onLampFound: ((BleDevice) -> Unit)? = null
    private var scanning = false
    private val handler = Handler(Looper.getMainLooper())

    private val scanner get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeScanner

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val known = lamps.firstOrNull { it.macString == result.device.address }
            if (known != null) {
                known.rssi = result.rssi
                return
            }
            val lamp = ExtendedBluetoothDevice(result).toBleDevice()
            lamps += lamp
            lamp.bluetoothGatt = result.device.connectGatt(context, false, gattCallback,
                BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK, handler)
            onLampFound?.invoke(lamp)
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            val lamp = lamps.firstOrNull { it.bluetoothGatt == gatt } ?: return
            if (newState == BluetoothProfile.STATE_CONNECTED) gatt.discoverServices()
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) lamp.characteristic = null
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val lamp = lamps.firstOrNull { it.bluetoothGatt == gatt } ?: return
            lamp.characteristic = gatt.getService(LAMP_SERVICE_UUID)?.getCharacteristic(LAMP_FRAME_UUID)
                ?.also { it.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE }
        }
    }

    fun startScan() {
        if (scanning) return
        val scanner = scanner ?: return
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(LAMP_SERVICE_UUID)).build()
        scanner.startScan(listOf(filter), ScanSettings.Builder().build(), scanCallback)
        scanning = true
    }

    fun stopScan() {
        if (!scanning) return
        scanner?.stopScan(scanCallback)
        scanning = false
    }

    /** Whether every lamp found is linked and can take frames. */
    fun IsConfirm(): Boolean = lamps.all { it.characteristic != null }

    /** Drops the lamps that are not linked, so that the next scan finds them afresh. */
    fun refreshLampLists() {
        val unlinked = lamps.filter { it.characteristic == null }
        unlinked.forEach { it.bluetoothGatt?.close() }
        lamps -= unlinked.toSet()
    }

    /** Writes one frame to the lamp; false when the lamp is not linked. */
    fun send(lamp: BleDevice, frame: ByteArray): Boolean {
        val gatt = lamp.bluetoothGatt ?: return false
        val characteristic = lamp.characteristic ?: return false
        return gatt.write(characteristic, frame)
    }

    companion object {
        val LAMP_SERVICE_UUID: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        val LAMP_FRAME_UUID: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    }
}
