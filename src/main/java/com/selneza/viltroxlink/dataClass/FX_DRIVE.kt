/*
 * Holds one effect driver: a color with speed, interval and length, with each instance owning its
 * own FX_Color.
 */
package com.selneza.viltroxlink.dataClass

class FX_DRIVE {
     var color = FX_Color()
     var speed = 0f
     var interval = 0f
     var len = 0f;

    constructor() {
        color = FX_Color()
        speed = 0.5f
        interval = 0.2f
        len = 0.2f
    }

    constructor(speed: Float, interval: Float, len: Float, color: FX_Color)
    {
        this.color = FX_Color()
        this.speed = speed
        this.interval = interval
        this.len = len
        // Copies the values into a fresh color, so later edits to the caller's object leave this
        // driver unchanged.
        this.color.myCopy(color)
    }

    fun myCopy(driver: FX_DRIVE)
    {
        len = driver.len
        interval = driver.interval
        speed = driver.speed
        color.myCopy(driver.color)
    }
     constructor(ligth:UByte, hight:UByte, low:UByte,lenByte:UByte,intervalByte:UByte,speedByte:UByte) {
        color = FX_Color()
        len = 0.2f
        interval=0.2f
        speed=0.5f
        // The argument order differs here, because FX_Color takes high, low and then light; raw
        // byte values 0..255 become floats.
        color = FX_Color(hight,low,ligth)
        speed = speedByte.toFloat()
         interval = intervalByte.toFloat();
         len = lenByte.toFloat()
    }
}
