/*
 * Pairs a new Lamp with a new BleDevice; only the lamp can be reassigned.
 */
package com.selneza.viltroxlink.dataClass

import com.selneza.viltroxlink.Lamp.Lamp

class LampRow {
    var lamp: Lamp = Lamp()
    val device: BleDevice = BleDevice()

}
