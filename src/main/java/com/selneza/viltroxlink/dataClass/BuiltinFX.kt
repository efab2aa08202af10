package com.selneza.viltroxlink.dataClass

/**
 * The built-in effect scenes, one per eSceneType in the same order. LedState.sceneIndex loads a
 * scene's name and default colours from here into its fxDetail.
 */
class BuiltinFX {
    val list = eSceneType.values().map { FxScene(it.name) }
}

/**
 * The built-in pixel effect scenes, one per ePSceneType in the same order, for
 * LedState.scenePIndex.
 */
class PixFX {
    val list = ePSceneType.values().map { FxScene(it.name) }
}

class FxScene(val name: String) {
    val defaultColors = FxDefaultColors()
}

/**
 * Five default colours: a 5600K white, then red, green, blue and cyan at full saturation and
 * brightness, the same as ViltroxViewModel.initDefaultFxDetail.
 */
class FxDefaultColors {
    val list = listOf(eColorType.CCT to 0f, eColorType.COLOR to 0f, eColorType.COLOR to 120f,
        eColorType.COLOR to 240f, eColorType.COLOR to 180f).map { FxDefaultColor(it.first, it.second) }
}

class FxDefaultColor(colorType: eColorType, hue: Float) {
    val color = FX_Color().apply {
        this.colorType = colorType
        this.hue = hue
        sta = 100f
        cct = 5600f
        light = 100f
    }
}
