package com.selneza.viltroxlink.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import com.selneza.viltroxlink.dataClass.BleDevice
import java.util.UUID

/**
 * A device found by a scan: the device, its name, address and signal, and what it advertised.
 * deviceUuid is the mesh device UUID of an unprovisioned device (null for a proxy node). Two
 * instances with the same address are the same device.
 */
class ExtendedBluetoothDevice(var scanResult: ScanResult, val deviceUuid: UUID? = null) {
    val device: BluetoothDevice = scanResult.device
    val address: String = device.address
    val name: String get() = scanResult.scanRecord?.deviceName ?: ""
    val rssi: Int get() = scanResult.rssi

    /** The device as the device list shows it; mac is the address as a number. */
    fun toBleDevice(): BleDevice = BleDevice(name = name, macString = address,
        mac = address.replace(":", "").toLong(16), uuid = deviceUuid, rssi = rssi, bluetoothDevice = device)

    override fun equals(other: Any?): Boolean = other is ExtendedBluetoothDevice && other.address == address

    override fun hashCode(): Int = address.hashCode()
}
