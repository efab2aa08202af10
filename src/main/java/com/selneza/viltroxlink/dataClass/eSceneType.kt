/*
 * Sixteen FX scenes; sceneIndex indexes this order when parsing, building commands and choosing
 * opcodes.
 */
package com.selneza.viltroxlink.dataClass

enum class eSceneType {
    RGBLoop,
    CCTLoop,
    LightLoop,
    Blink,
    Pulse,
    Thunder,
    Police,
    TV,
    Chase,
    Flame,
    Party,
    BadLamp,
    Firework,
    Burst,
    Weld,
    Micphone,
}
