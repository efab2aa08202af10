/*
 * Holds one scanned light's advertised details, settings, battery and pixel layout, plus its
 * Android device, GATT and characteristic handles. Identity rests on mac alone, so hash-based
 * collections keep one entry per mac.
 */
package com.selneza.viltroxlink.dataClass

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

class BleDevice (
    var name: String = "",
    var data: String = "",
    var macString: String = "",
    var mac: Long = 0,
    var uuid: UUID? = null,
    var rssi: Int = -1000,
    var group:Int = 0,
    var mode:Int = 0,
    var state:Int = 1,
    var battery:Int = 0,
    var pixLen:Int = 0,
    var groupPixLen:Int = 0,
    var startPixPos:Int = 0,
    var selected:Boolean = true,
    var isTrunOn:Boolean = true,
    var isSend:Boolean = false,
    var bluetoothDevice: BluetoothDevice? = null,
    var bluetoothGatt: BluetoothGatt? = null,
    var characteristic: BluetoothGattCharacteristic? = null,
){
    /**
     * Entries with mac 0x1A but different names compare equal, and all instances still at the
     * default mac 0 equal each other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleDevice) return false
        if (mac != other.mac) return false
        return true
    }

    override fun hashCode(): Int {
        // Changing mac while the object is held in a HashSet, or used as a HashMap key, strands
        // the entry in the wrong bucket.
        return mac.hashCode()
    }

    // The copy resets isSend, bluetoothGatt and characteristic to their defaults.
    fun copy(
        name: String = this.name,
        data: String = this.data,
        macString: String = this.macString,
        uuid: UUID? = this.uuid,
        mac: Long = this.mac,
        rssi: Int = this.rssi,
        group:Int = this.group,
        mode:Int = this.mode,
        state:Int = this.state,
        battery:Int = this.battery,
        pixLen:Int = this.pixLen,
        groupPixLen:Int = this.groupPixLen,
        startPixPos:Int = this.startPixPos,
        selected:Boolean = this.selected,
        isTrunOn:Boolean = this.isTrunOn,
        bluetoothDevice: BluetoothDevice? = this.bluetoothDevice,
    ): BleDevice {
        // The constructor takes mac before uuid, so the arguments are reordered here;
        // bluetoothDevice is passed by name to skip over isSend.
        return BleDevice(name, data, macString, mac, uuid, rssi, group, mode, state, battery, pixLen, groupPixLen,
            startPixPos, selected, isTrunOn, bluetoothDevice = bluetoothDevice)
    }
}
