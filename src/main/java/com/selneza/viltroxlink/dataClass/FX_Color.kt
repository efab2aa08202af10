package com.selneza.viltroxlink.dataClass

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * Defaults are full saturation and brightness with cct and rg at mid-range, while the no-arg
 * constructor sets hue to 360.
 */
class FX_Color {
    var sta = 1.0f
    var cct = 0.5f
    var rg = 0.5f
    var light = 1.0f
    var colorType=  eColorType.COLOR
    var hue = 0.0f
    constructor()
    {
        colorType = eColorType.COLOR
        hue = 360f
        sta = 1.0f
        cct = 0.5f
        rg = 0.5f
        light = 1.0f
        colorType = eColorType.COLOR
    }
    /**
     * Copies field by field into this instance, so callers holding this reference see the new
     * values.
     */
    fun myCopy(color: FX_Color)
    {
        this.hue = color.hue
        this.sta = color.sta
        this.cct = color.cct
        this.rg = color.rg
        this.light = color.light
        this.colorType = color.colorType
    }

    fun convertToUShort():UShort
    {
        return convertToColor()
    }

    // COLOR: hue in the upper bits, half the saturation in the low 6 bits.
    // CCT: top bit set, (rg + 100) / 2 in bits 8..14, cct / 100 in the low byte.
    fun convertToColor():UShort
    {
        if (colorType == eColorType.COLOR)
        {
            // The result is masked to 15 bits so the top bit stays clear, marking COLOR mode; e.g.
            // hue 120, sta 50 gives (120 shl 6) or 25 = 7705.
            return ((hue.toInt() shl 6).toUShort() or ((sta.toInt() ushr 1).toUShort())) and 0x7FFFu
        }
        else
        {
        println("rg=$rg  hex =  ${((rg+100).toInt() and 0xFE).toUInt()}")
        // rg is offset by 100 and its low bit dropped; rg 0 gives 100, shifted into bits 7 and up.
        var tss=((rg+100).toInt() and 0xFE).toUInt() shl 7
        val cc=(cct/100).toUInt()
            var ss = tss or cc
            return ((ss or (0x8000u)) and (0xFFFFu)).toUShort()
        }

    }

    /**
     * Decodes two bytes; if the high bit is set the pair is read as CCT, otherwise as hue and
     * saturation.
     */
    constructor(hight:UByte, low:UByte) : this() {
        val _h: Int = hight.toInt()
        if (_h shr 7 != 0)
        {
            colorType = eColorType.CCT
            cct = low.toInt() * 100f
            // Inverse of the rg packing: the 7 bits are doubled and 100 subtracted, so 0x32 gives
            // 0.
            rg = ((_h and 0x7f) shl 1) - 100f
        }
        else {
            colorType = eColorType.COLOR
            val _l: Int = low.toInt()
            sta = ((_l and 0x3F) shl 1).toFloat()
            // Hue takes 8 bits from the high byte and the top 2 bits of the low byte, e.g. high
            // 30, low 0 gives 120.
            hue = (((_h) shl 2) .plus( (_l shr 6))).toFloat()
        }
    }
    /**
     * Same decoding as the two-byte constructor, with brightness taken raw from the third byte.
     */
    constructor(hight:UByte, low:UByte, ligth:UByte) : this() {
        light = ligth.toFloat()
        val _h: Int = hight.toInt()
        if (_h shr 7 != 0)
        {
            colorType = eColorType.CCT
            cct = low.toInt() * 100f
            rg = ((_h and 0x7f) shl 1) - 100f
        }
        else {
            colorType = eColorType.COLOR
            val _l: Int = low.toInt()
            sta = ((_l and 0x3F) shl 1).toFloat()
            hue = (((_h) shl 2) .plus( (_l shr 6))).toFloat()
        }
    }

    // light as sent in a Bluetooth frame, on the 0..100 scale that the parsers and mesh commands
    // use; kept out of JSON so that it cannot shadow light.
    val lightByte: Byte
        @JsonIgnore get() = light.toInt().toByte()


}
