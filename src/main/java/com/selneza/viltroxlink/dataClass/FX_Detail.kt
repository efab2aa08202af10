/*
 * Holds every parameter of one lighting effect: hue and CCT ranges, timing, pixel, police and loop
 * options, six colors and four drivers. myCopy overwrites this instance in place rather than
 * swapping references, so any code holding this object, or one of its colors or drivers, sees the
 * new values.
 */
package com.selneza.viltroxlink.dataClass

class FX_Detail {
    var hueH = 360
    var hueL = 0
    var sta = 100
    var loopType = eLoopType.Loop
    var delay = 50
    var pixEffectType = ePixEffectType.delay
    var addtionalEffectType = eAddtionalEffectType.off
    var effectConut = 50
    var effectRatio = 50
    var colorNumber = 4
    var lampsNumber = 4
    var pixDirection = ePixDirection.left
    var policeColor = ePoliceColor.redBlue
    var policeMode = ePoliceMode.two
    var minLight = 60
    var cctH = 6800
    var cctL = 2800
    var rg = 0
    var yj = 10
    var qd = 50
    var count = 10;
    var len = 25
    var textureName = ""
    /**
     * Each slot gets its own FX_Color, so editing colors[0] never touches colors[1].
     */
    var colors = Array<FX_Color>(6){i -> FX_Color()}
    var drivers = Array<FX_DRIVE>(4){i->FX_DRIVE()}

    var isMove = 0
    var playType = ePlayType.continuous
    fun myCopy(newValue: FX_Detail)
    {
        this.hueH = newValue.hueH
        this.hueL = newValue.hueL

        this.sta = newValue.sta
        this.loopType = newValue.loopType
        this.delay = newValue.delay
        this.pixEffectType = newValue.pixEffectType
        this.addtionalEffectType = newValue.addtionalEffectType

        this.effectConut = newValue.effectConut
        this.effectRatio = newValue.effectRatio
        this.colorNumber = newValue.colorNumber
        this.lampsNumber = newValue.lampsNumber

        this.pixDirection = newValue.pixDirection
        this.policeColor = newValue.policeColor
        this.policeMode = newValue.policeMode
        this.minLight = newValue.minLight

        this.cctH = newValue.cctH
        this.cctL = newValue.cctL

        this.rg = newValue.rg


        this.yj = newValue.yj
        this.qd = newValue.qd
        this.count = newValue.count
        this.len = newValue.len
        // Strings are immutable, so sharing the reference is enough.
        this.textureName = newValue.textureName

        this.playType = newValue.playType

        this.isMove = newValue.isMove

        // Elements are copied field by field; newValue's arrays need at least as many entries as
        // these, or indexing throws ArrayIndexOutOfBoundsException.
        for(i in colors.indices)
        {
            this.colors[i].myCopy(newValue.colors[i])
        }
        for (i in drivers.indices)
        {
            this.drivers[i].myCopy(newValue.drivers[i])
        }
    }

}
