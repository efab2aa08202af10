/*
 * Holds a version number with lists of lamps and scenes; a new instance has version 0 and empty
 * lists.
 */
package com.selneza.viltroxlink.dataClass

import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Scene.Scene

class ShareScene {
    var version: Int = 0
    var lamps: List<Lamp> = listOf()
    var scenes: List<Scene> = listOf()
}
