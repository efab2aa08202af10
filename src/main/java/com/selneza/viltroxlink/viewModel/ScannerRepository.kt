/*
 * Runs one Bluetooth LE scan for mesh devices and sorts each advertisement into one of two
 * LiveData lists: devices advertising provisioning service data of at least 16 bytes go to
 * unprovisionedDevices, and proxies whose service data meshManagerApi matches to its network go to
 * proxyDevices. startScan empties both lists before scanning and stopScan ends the scan.
 * isScanning makes repeated calls to either one do nothing. A device seen in one list is taken out
 * of the other.
 */
package com.selneza.viltroxlink.viewModel

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import androidx.lifecycle.MutableLiveData
import com.lormetor.MeshManagerApi
import com.selneza.viltroxlink.ble.ExtendedBluetoothDevice

/**
 * Scans for mesh lamps: those not yet provisioned (advertising the provisioning service) and the
 * proxies of the network that meshManagerApi holds.
 */
@SuppressLint("MissingPermission")
class ScannerRepository(private val context: Context, private val meshManagerApi: MeshManagerApi) {
    val unprovisionedDevices = MutableLiveData<List<ExtendedBluetoothDevice>>(emptyList())
    val proxyDevices = MutableLiveData<List<ExtendedBluetoothDevice>>(emptyList())
    var isScanning = false
        private set

    private val provisioningUuid = ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)
    private val proxyUuid = ParcelUuid(MeshManagerApi.MESH_PROXY_UUID)

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) = onResult(result)

        override fun onBatchScanResults(results: MutableList<ScanResult>) = results.forEach(::onResult)
    }

    /**
     * Looked up on each use; it is null when there is no Bluetooth service or adapter, and
     * startScan then returns with isScanning still false.
     */
    private val scanner get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeScanner

    /** Starts a fresh scan: both lists are emptied and fill again as devices are seen. */
    fun startScan() {
        if (isScanning) return
        val scanner = scanner ?: return
        unprovisionedDevices.update(emptyList())
        proxyDevices.update(emptyList())
        // Android matches a result against any one filter in the list, so an advertisement of
        // either UUID is reported.
        val filters = listOf(provisioningUuid, proxyUuid).map { ScanFilter.Builder().setServiceUuid(it).build() }
        scanner.startScan(filters, ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback)
        isScanning = true
    }

    fun stopScan() {
        if (!isScanning) return
        // The scan is identified by the same callback object that startScan passed.
        scanner?.stopScan(scanCallback)
        isScanning = false
    }

    private fun onResult(result: ScanResult) {
        val record = result.scanRecord ?: return
        val beacon = record.getServiceData(provisioningUuid)
        // Shorter provisioning data, for example 10 bytes, falls through to the proxy check.
        if (beacon != null && beacon.size >= 16) {
            val device = ExtendedBluetoothDevice(result, meshManagerApi.getDeviceUuid(beacon))
            unprovisionedDevices.put(device)
            proxyDevices.update(proxyDevices.value.orEmpty() - device)
        } else if (meshManagerApi.networkIdMatches(record.getServiceData(proxyUuid))) {
            val device = ExtendedBluetoothDevice(result)
            proxyDevices.put(device)
            unprovisionedDevices.update(unprovisionedDevices.value.orEmpty() - device)
        }
    }

    /** Adds the device, or puts it in the place of its earlier sighting. */
    private fun MutableLiveData<List<ExtendedBluetoothDevice>>.put(device: ExtendedBluetoothDevice) {
        val list = value.orEmpty().toMutableList()
        val index = list.indexOf(device)
        // indexOf uses ExtendedBluetoothDevice's equals, so a repeat sighting keeps its position
        // and only a new device is appended.
        if (index >= 0) list[index] = device else list += device
        update(list)
    }
}
