package com.selneza.viltroxlink.dataClass

/**
 * Every field has a default, so a fresh LedState is usable before any value is set, and playType
 * starts as continuous.
 */
class LedState {
    var id: Long = 0
    var name: String = ""
    var desc: String = ""
    var creatTime: Long = 0
    var operatType: Int = 1
    var state: Int = 1
    var power: Int = 20
    var mode: Int = 0
    var cct: Int = 5600
    var rg: Int = 0
    var cctType:Int = -1
    var speed: Int = 2
    var hue: Int = 0
    var sta: Int = 100
    var r: Int = 20
    var g: Int = 20
    var b: Int = 20
    var y: Int = 20
    var w: Int = 20
    /**
     * Both position coordinates start at 400.
     */
    var xpos:Int = 400
    var ypos:Int = 400
    var chipType:Int = 0
    var chipRoscoID:Int = 0
    var chipLeeID:Int = 0
    var sceneIndex:Int = 0
    var scenePIndex:Int = 0
    /**
     * Each LedState gets its own FX_Detail instance, not a shared one.
     */
    var fxDetail: FX_Detail = FX_Detail()
    var playType: ePlayType = ePlayType.continuous
}
