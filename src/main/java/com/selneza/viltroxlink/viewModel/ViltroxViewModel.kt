/*
 * Holds the lamp-control screen's state and turns every UI edit into an updated LedState handed to
 * cbOnValueCallBack. Each public property keeps a Compose-observable backing value. In its setter
 * it writes the matching ledState field, sets ledState.operatType and calls onValueChange with
 * that same ledState object. initViltroViewModelWith replaces ledState from a lamp's stored JSON
 * and refills the UI values, mostly through backing fields so that no callback fires. Effect
 * settings live in per-effect FX_Detail arrays that are swapped into and out of ledState.fxDetail
 * as effects change. Default templates filled by initDefaultFxDetail back fxDetailReset, and a
 * separate IO scope feeds microphone volume into minLight.
 */
package com.selneza.viltroxlink.viewModel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Lamp.LampMode
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.component.MicrophoneManager
import com.selneza.viltroxlink.dataClass.ChipItemData
import com.selneza.viltroxlink.dataClass.FX_Color
import com.selneza.viltroxlink.dataClass.FX_DRIVE
import com.selneza.viltroxlink.dataClass.FX_Detail
import com.selneza.viltroxlink.dataClass.FxItemData
import com.selneza.viltroxlink.dataClass.ItemData
import com.selneza.viltroxlink.dataClass.LedState
import com.selneza.viltroxlink.dataClass.jsonDecodeToLedState
import com.selneza.viltroxlink.dataClass.eAddtionalEffectType
import com.selneza.viltroxlink.dataClass.eColorType
import com.selneza.viltroxlink.dataClass.eLoopType
import com.selneza.viltroxlink.dataClass.ePSceneType
import com.selneza.viltroxlink.dataClass.ePixDirection
import com.selneza.viltroxlink.dataClass.ePlayType
import com.selneza.viltroxlink.dataClass.ePoliceColor
import com.selneza.viltroxlink.dataClass.ePoliceMode
import com.selneza.viltroxlink.dataClass.eSceneType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt
import androidx.compose.ui.graphics.toArgb

/**
 * Builds a #RRGGBB string, truncating each channel, so red 0.5 gives 127, written 7F; alpha is
 * dropped.
 */
fun Color.toHex(): String {
        val red = (red * 255).toInt()
        val green = (green * 255).toInt()
        val blue = (blue * 255).toInt()
        return String.format("#%02X%02X%02X", red, green, blue)
}

/**
 * Returns hue in degrees (0 up to 360), saturation as 0..1 and intensity as the channel mean. The
 * when compares max against r first, so ties favour red. Example: r=1, g=0.5, b=0 gives intensity
 * 0.5, saturation 1 - 0/0.5 = 1 and hue (0.5/1 % 6) * 60 = 30.
 */
fun Color.rgbToHsi(): Triple<Float, Float, Float> {
    val r = this.red
    val g = this.green
    val b = this.blue
    val max = maxOf(r, g, b)
    val min = minOf(r, g, b)
    val delta = max - min

    val hue: Float
    val saturation: Float
    val intensity: Float

    intensity = (r + g + b) / 3 // 计算I

    if (delta == 0f) {
        hue = 0f // 如果delta为0，表示灰色的，H设为0
        saturation = 0f // S也为0
    } else {
        // Saturation is measured against the mean intensity, not against max, so it is not HSV
        // saturation.
        saturation = 1 - min / intensity // 计算S

        val rawHue = when(max) {
            r -> ((g - b) / delta) % 6 // 红色是最大值
            g -> (b - r) / delta + 2 // 绿色是最大值
            else -> (r - g) / delta + 4 // 蓝色是最大值
        } * 60f

        // Only the red branch can come out negative (when b > g), because the other branches add 2
        // or 4 to a value no lower than -1; for example -30 becomes 330.
        hue = if (rawHue < 0) rawHue + 360f else rawHue // 如果hue是负值，则加上360度
    }

    return Triple(hue, saturation, intensity)
}

/**
 * Uses the same hue formula as rgbToHsi, but the channels are first quantised to 8 bits through
 * toArgb. Pure green has max green, so (0 - 0)/1 + 2 = 2, times 60 gives 120.
 */
fun Color.getColorHue(): Float {
    val argb = toArgb()
    val red = (argb shr 16 and 0xff) / 255f
    val green = (argb shr 8 and 0xff) / 255f
    val blue = (argb and 0xff) / 255f
    val max = maxOf(red, green, blue)
    val delta = max - minOf(red, green, blue)
    val hue: Float
    if (delta == 0f) {
        hue = 0f
    } else if (max == red) {
        hue = ((green - blue) / delta % 6) * 60
    } else if (max == green) {
        hue = ((blue - red) / delta + 2) * 60
    } else {
        hue = ((red - green) / delta + 4) * 60
    }
    return hue
}

/**
 * Truncates toward zero, so 49.9 gives 49; toSatInt below does the same.
 */
fun Float.toRGInt(): Int {
    return this.toInt()
}

fun Float.toSatInt(): Int {
    return this.toInt()
}

/**
 * Truncates, then drops to a whole hundred by integer division: 5678.9 becomes 5678, then 56, then
 * 5600.
 */
fun Float.toCCTInt(): Int {
    return this.toInt() / 100 * 100
}

/**
 * For example, 5678.9 becomes "5600K".
 */
fun Float.toCCTString(): String {
    return "${this.toCCTInt()}" + "K"
}

/**
 * Truncates, so 75.6 becomes "75%".
 */
fun Float.toPowerString(): String {
    return "${this.toInt()}" + "%"
}

class ViltroxViewModel: ViewModel() {
    val volumeFlow = MutableStateFlow(0) // 用于更新音量数据
    /**
     * This scope is separate from viewModelScope, so the volume loop launched here ends only when
     * isGettingVolume turns false; SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val volumeCoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()) // 使用IO线程池
    /**
     * replay = 1 makes a late collector receive the most recently emitted LedState.
     */
    var mutableShareFlow = MutableSharedFlow<LedState>(replay = 1)
    /**
     * Receives every state change; while it is null, setters still update local values and
     * ledState but nothing is sent.
     */
    var cbOnValueCallBack: LampValueCallBack? = null
    /**
     * Keeps startGettingVolume from starting a second loop and acts as the loop's stop signal,
     * cleared by stopGettingVolume.
     */
    private var isGettingVolume = false
    private val microphoneManager = MicrophoneManager()
    var isShowSta by  mutableStateOf(false)
    var isShowColorLight by  mutableStateOf(false)
    var isShowInteral by  mutableStateOf(false)
    var isShowRadio by  mutableStateOf(false)
    private var _isShowColor by  mutableStateOf(false)
    var isShowColor: Boolean
        get() = _isShowColor
        set(value) = setIsShowColor(value)
    fun setIsShowColor(value: Boolean) {
        _isShowColor = value
    }
    private var _isShowDriver by  mutableStateOf(false)
    var isShowDriver: Boolean
        get() = _isShowDriver
        set(value) = setIsShowDriver(value)
    /**
     * Any change to the driver panel also closes the driver detail panel.
     */
    fun setIsShowDriver(value: Boolean) {
        _isShowDriver = value
        isShowDriverSetDetail = false
    }
    /**
     * The setters mutate it in place and pass the same object to the callback each time, so a
     * receiver that keeps the reference sees later edits. Only initViltroViewModelWith replaces
     * the object.
     */
    var ledState = LedState()
        private set
    var pfxDetail: FX_Detail by mutableStateOf(FX_Detail())
    private var _fxDetail: FX_Detail by mutableStateOf(FX_Detail())
    var fxDetail: FX_Detail
        get() = _fxDetail
        set(value) {
            colorNumber = value.colorNumber.toFloat()
            hueH = value.hueH.toFloat()
            hueL = value.hueL.toFloat()
            saturation = value.sta.toFloat()
            loopType = value.loopType
            delay = value.delay.toFloat()
            interval = value.effectConut.toFloat()
            brightnessRatio = value.effectRatio.toFloat()
            lampsNumber = value.lampsNumber.toFloat()
            pixDirection = value.pixDirection
            policeColor = value.policeColor
            policeMode = value.policeMode
            minLight = value.minLight.toFloat()
            cctH = value.cctH.toFloat()
            cctL = value.cctL.toFloat()
            fxDetailrg =  value.rg.toFloat()
            residue =value.yj.toFloat()
            strength = value.qd.toFloat()
            count = value.count.toFloat()
            len = value.len.toFloat()

            // Copies element by element into the existing arrays, so value.colors and
            // value.drivers need at least as many entries as colors and drivers hold.
            for (y in colors.indices)
            {
                colors[y].myCopy(value.colors[y])
            }

            // Resets the colour selection to the first slot and loads that slot's fields; the
            // colorSetIndex assignment also triggers a callback.
            colorSetIndex = 0
            colors[colorSetIndex].colorType = value.colors[0].colorType
            colors[colorSetIndex].hue = value.colors[0].hue
            colors[colorSetIndex].sta = value.colors[0].sta
            colors[colorSetIndex].cct = value.colors[0].cct
            colors[colorSetIndex].rg = value.colors[0].rg
            colors[colorSetIndex].light = value.colors[0].light

            for (y in drivers.indices)
            {
                drivers[y].myCopy(value.drivers[y])
            }
            addtionalEffectType = value.addtionalEffectType
        }


    private var _tabBarMode by  mutableStateOf(2)
    var tabBarMode: Int
        get() = _tabBarMode
        /**
         * Maps the tab to ledState.mode: 0 is CCT, 1 takes the colour sub-mode from
         * colorModeSelected, 2 is FX, 3 is FXP and 4 writes mode 0. For tab 1 with
         * colorModeSelected 4, no branch matches and the mode stays as it was. Every tab change
         * closes the colour and driver panels, and tab 4 is the only one that sends no callback.
         */
        set (value) {
            _tabBarMode = value
            when (_tabBarMode)
            {
                0 -> {ledState.mode = LampMode.CCT.value}
                1 -> {
                    when(colorModeSelected)
                    {
                        0 -> ledState.mode = LampMode.HSL.value
                        1 -> ledState.mode = LampMode.RGBWY.value
                        2 -> ledState.mode = LampMode.XY.value
                        3 -> ledState.mode = LampMode.CHIP.value
                    }
                }
                2 -> ledState.mode = LampMode.FX.value
                3 -> ledState.mode = LampMode.FXP.value
                4 -> ledState.mode = 0
            }
            setIsShowColor(false)
            setIsShowDriver(false)
            if (value != 4){
                cbOnValueCallBack?.onValueChange(ledState)
            }
        }
    private var _isHighCCT by  mutableStateOf(false)
    /**
     * initViltroViewModelWith sets this only when the stored cct exceeds 8000: 9000 turns it on,
     * 8000 does not.
     */
    val isHighCCT: Boolean
        get() = _isHighCCT
    fun setIsHighCCT(value: Boolean) {
        _isHighCCT = value
    }
    private var _state by  mutableStateOf(true)
    var state: Boolean
        get() = _state
        /**
         * operatType 0 goes with on/off changes, as it does for effect switches and resets.
         */
        set (value) {
            _state = value
            ledState.state = if (_state) 1 else 0
            ledState.operatType = 0
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _cctType by  mutableStateOf(0)
    /**
     * Index into cctTypeItems; cctSliderValueChange sets it to -1 when the slider value matches no
     * preset.
     */
    var cctType: Int
        get() = _cctType
        set (value) {
            _cctType = value
            ledState.cctType = _cctType
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _chipType by  mutableStateOf(0)
    /**
     * chipClick picks the Rosco list when this is 0 and the Lee list for any other value.
     */
    var chipType: Int
        get() = _chipType
        set (value) {
            _chipType = value
            ledState.chipType = _chipType
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _leeSetected by  mutableStateOf(0)
    val leeSetected: Int
        get() = _leeSetected
    /**
     * value is an index into leeChipItems and is sent unchanged as chipLeeID.
     */
    fun setLeeSelected(value: Int) {
        _leeSetected = value
        ledState.chipLeeID = _leeSetected
        cbOnValueCallBack?.onValueChange(ledState)
    }

    private var _roscoSetected by  mutableStateOf(0)
    val roscoSetected: Int
        get() = _roscoSetected
    /**
     * value is an index into roscoChipItems and is sent unchanged as chipRoscoID.
     */
    fun setRoscoSelected(value: Int) {
        _roscoSetected = value
        ledState.chipRoscoID = _roscoSetected
        cbOnValueCallBack?.onValueChange(ledState)
    }

    private var _fxSetected by  mutableStateOf(0)
    val fxSetected: Int
        get() = _fxSetected
    /**
     * Blink opens the radio option, and other effects leave isShowRadio as it was. value must be a
     * valid index of fxDetails.
     */
    fun setFxSelected(value: Int) {
        if (value == eSceneType.Blink.ordinal){
            isShowRadio = true
        }
        // The live fxDetail is saved into the slot of the effect being left, so edits survive
        // switching back. This has to happen before _fxSetected changes, or the edits would land
        // in the new effect's slot.
        fxDetails[_fxSetected].myCopy(ledState.fxDetail)
        _fxSetected = value
        // Loads the stored detail through the fxDetail setter, so each field is sent on its own
        // before the final callback below.
        fxDetail = fxDetails[_fxSetected]
        ledState.sceneIndex = _fxSetected
        ledState.fxDetail.myCopy(fxDetails[_fxSetected])
        ledState.operatType = 0
        cbOnValueCallBack?.onValueChange(ledState)

    }

    private var _pfxSetected by  mutableStateOf(0)
    val pfxSetected: Int
        get() = _pfxSetected
    /**
     * Same swap as setFxSelected, but slots wrap by modulo: with 11 entries, value 12 uses slot 1
     * while scenePIndex still receives 12.
     */
    fun setPfxSelected(value: Int) {
        pfxDetails[_pfxSetected % pfxDetails.size].myCopy(ledState.fxDetail)
        _pfxSetected = value
        fxDetail = pfxDetails[_pfxSetected % pfxDetails.size]
        ledState.scenePIndex = value
        ledState.fxDetail.myCopy(pfxDetails[_pfxSetected % pfxDetails.size])
        ledState.operatType = 0
        cbOnValueCallBack?.onValueChange(ledState)
    }

    private var _cct by  mutableStateOf(0.0f)
    var cct: Float
        get() = _cct
        set (value) {
            // ledState.cct is rounded down to hundreds (5678.9 becomes 5600), while _cct keeps the
            // raw slider value.
            _cct = value
            ledState.cct = _cct.toCCTInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _rg by  mutableStateOf(0.0f)
    var rg: Float
        get() = _rg
        set (value) {
            _rg = value
            ledState.rg = _rg.toRGInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _hue by  mutableStateOf(0.0f)
    var hue: Float
        get() = _hue
        set (value) {
            _hue = value
            ledState.hue = _hue.toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _sta by  mutableStateOf(0.0f)
    var sta: Float
        get() = _sta
        set (value) {
            _sta = value
            ledState.sta = _sta.toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _power by  mutableStateOf(0.0f)
    var power: Float
        get() = _power
        set (value) {
            // Changing power also turns the lamp on. _state is written directly, so only one
            // callback is sent, with operatType 1.
            _power = value
            _state = true
            ledState.power = _power.toInt()
            ledState.state = 1
            ledState.operatType = 1
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _speed by  mutableStateOf(0.0f)
    var speed: Float
        get() = _speed
        set (value) {
            _speed = value
            ledState.speed = _speed.toInt()
            ledState.operatType = 1
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _x by  mutableStateOf(0.0f)
    var x: Float
        get() = _x
        set (value) {
            // Scaled by 1000 for ledState, so x = 0.3127 gives xpos 312.
            _x = value
            ledState.xpos = (_x * 1000).toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _y by  mutableStateOf(0.0f)
    var y: Float
        get() = _y
        set (value) {
            _y = value
            ledState.ypos = (_y * 1000).toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _xyColor by  mutableStateOf(Color.Transparent)
    val xyColor: Color
        get() = _xyColor
    /**
     * Sets hue in degrees and saturation in percent from rgbToHsi; colour (1, 0.5, 0) gives hue 30
     * and sta 100. xpos, ypos and mode are left alone.
     */
    fun setXYColor(value: Color) {
        _xyColor = value
        val hsi = _xyColor.rgbToHsi()
        ledState.hue = hsi.first.toInt()
        ledState.sta = (hsi.second * 100).toInt()
        cbOnValueCallBack?.onValueChange(ledState)
    }

    private var _xyPosition by mutableStateOf(Offset.Zero)
    val xyPosition: Offset
        get() = _xyPosition
    /**
     * Writes both coordinates, scaled by 1000, before a single callback.
     */
    fun setXYPosition(value: Offset) {
        _xyPosition = value
        ledState.ypos = (_xyPosition.y * 1000).toInt()
        ledState.xpos = (_xyPosition.x * 1000).toInt()

        cbOnValueCallBack?.onValueChange(ledState)
    }

    var drawPosition by mutableStateOf(Offset.Zero)

    private var _redLed by  mutableStateOf(0.0f)
    var redLed: Float
        get() = _redLed
        /**
         * Each channel setter also forces the lamp on, as power does, and sends one callback.
         * Green, blue, white and yellow below work the same way.
         */
        set (value) {
            _redLed = value
            _state = true
            ledState.state = 1
            ledState.r = _redLed.toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _greenLed by  mutableStateOf(0.0f)
    var greenLed: Float
        get() = _greenLed
        set (value) {
            _greenLed = value
            _state = true
            ledState.state = 1
            ledState.g = _greenLed.toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _blueLed by  mutableStateOf(0.0f)
    var blueLed: Float
        get() = _blueLed
        set (value) {
            _blueLed = value
            _state = true
            ledState.state = 1
            ledState.b = _blueLed.toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _whiteLed by  mutableStateOf(0.0f)
    var whiteLed: Float
        get() = _whiteLed
        set (value) {
            _whiteLed = value
            _state = true
            ledState.state = 1
            ledState.w = _whiteLed.toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }

    private var _yellowLed by  mutableStateOf(0.0f)
    var yellowLed: Float
        get() = _yellowLed
        set (value) {
            _yellowLed = value
            _state = true
            ledState.state = 1
            ledState.y = _yellowLed.toInt()
            cbOnValueCallBack?.onValueChange(ledState)
        }


    private var _colorModeSelected by  mutableStateOf(3)
    var colorModeSelected: Int  // 4 is color camier
        get() = _colorModeSelected
        /**
         * The default 3 selects CHIP. Indices follow colorModeNameIDs; for 4 no mode is written,
         * yet the callback still fires with the previous mode.
         */
        set (value) {
            _colorModeSelected = value
            when(_colorModeSelected)
            {
                0 -> ledState.mode = LampMode.HSL.value
                1 -> ledState.mode = LampMode.RGBWY.value
                2 -> ledState.mode = LampMode.XY.value
                3 -> ledState.mode = LampMode.CHIP.value
            }
            println("ledState.mode " + ledState.mode)
            cbOnValueCallBack?.onValueChange(ledState)
        }
    /**
     * Labels in the order of colorModeSelected values 0 to 4.
     */
    val colorModeNameIDs = listOf(R.string.HSL,  R.string.RGBWY, R.string.XY, R.string.CHIP, R.string.CAMERA)

    /**
     * A chip's list position is the id that setLeeSelected puts into ledState, so reordering
     * changes what ledState carries.
     */
    val leeChipItems = listOf(
    ChipItemData("E002", "Rose Pink", 0xFFE47CC8),
    ChipItemData("E007", "Pale Yellow", 0xFFFAEDC5),
    ChipItemData("E008", "Dark Salmon", 0xFFFF874D),
    ChipItemData("E036", "Medium Pink", 0xFFF6A3BB),
    ChipItemData("E110", "Middle Rose", 0xFFF6B0C9),
    ChipItemData("E115", "Peacock Blue", 0xFF00B7CB),
    ChipItemData("E117", "Steel Blue", 0xFF42C9EB),
    ChipItemData("E131", "Marine Blue", 0xFF00BCC7),
    ChipItemData("E134", "Golden Amber", 0xFFFF9747),
    ChipItemData("E148", "Bright Rose", 0xFFE4496C),
    ChipItemData("E153", "Pale Salmon", 0xFFFEC2C7),
    ChipItemData("E165", "Daylight Blue", 0xFF00A1E6),
    ChipItemData("E243", "Fluorescent", 0xFF8AC2A8),
    ChipItemData("E244", "Plus Green", 0xFFCFE4B0),
    ChipItemData("E327", "Forest Green", 0xFF004337),
    ChipItemData("E344", "Violet", 0xFF007DE0)
    )

    /**
     * As with the Lee list, the position here is the id written as chipRoscoID.
     */
    val roscoChipItems = listOf(
        ChipItemData("E128", "Bright Pink", 0xFFD63D93),
        ChipItemData("E152", "Pale Gold", 0xFFFFD0B7),
        ChipItemData("E156", "Chocolate", 0xFFAB8364),
        ChipItemData("E322", "Soft Green", 0xFF00B1A7),
        ChipItemData("E723", "Virgin Blue", 0xFF0031F7),
        ChipItemData("E724", "Ocean Blue", 0xFF2AC7FF),
        ChipItemData("G220", "Pink Magenta", 0xFFD20054),
        ChipItemData("G342", "Light Honey", 0xFFF5BF81),
        ChipItemData("G720", "Light Steel Blue", 0xFF8BCFE4),
        ChipItemData("G910", "Alice Blue", 0xFF495CE4),
        ChipItemData("G985", "Ripe Plum", 0xFF4C007B),
        ChipItemData("R16", "Light Amber", 0xFFE1C47D),
        ChipItemData("R17", "Light Flame", 0xFFFF934B),
        ChipItemData("R37", "Pale Rose Pink", 0xFFF7B1CB),
        ChipItemData("R47", "Light Rose Purple", 0xFFCC4EB9),
        ChipItemData("R69", "Brilliant Blue", 0xFF00A3F7),
        ChipItemData("R92", "Turquoise", 0xFF19A3F7),
        ChipItemData("R93", "Blue Green", 0xFF10A3A0),
        ChipItemData("R388", "Gaslight Green", 0xFFD0FFC1),
        ChipItemData("R9211", "Soft Amber", 0xFFF5E2CE),
        ChipItemData("P1002", "Bastard Amber", 0xFFFFC0B5),
        ChipItemData("P3203", "3/4 Blue CTB", 0xFFB4BEFF),
        ChipItemData("P5590", "Cyan", 0xFF4C79FF),
        ChipItemData("P4200", "Deep Purple", 0xFF250070)
    )

    /**
     * Positions are the fxSetected indices and the slots in fxDetails. They are compared against
     * eSceneType ordinals such as Blink and Micphone, so the order must stay aligned with that
     * enum.
     */
    val fxTypeItems = listOf(
        FxItemData(R.string.RGB_LOOP, R.mipmap.vrgbloop, R.mipmap.vrgbloops),
        FxItemData(R.string.CCT_LOOP, R.mipmap.vcctloop, R.mipmap.vcctloops),
        FxItemData(R.string.INT_LOOP, R.mipmap.vlightloop, R.mipmap.vlightloops),
        FxItemData(R.string.Blink, R.mipmap.vblink, R.mipmap.vblinks),
        FxItemData(R.string.Pluse, R.mipmap.vpulse, R.mipmap.vpulses),
        FxItemData(R.string.Flash, R.mipmap.vthunder, R.mipmap.vthunders),
        FxItemData(R.string.Police, R.mipmap.vpolice, R.mipmap.vpolices),
        FxItemData(R.string.TV, R.mipmap.vtv, R.mipmap.vtvs),
        FxItemData(R.string.Chase, R.mipmap.vchase, R.mipmap.vchases),
        FxItemData(R.string.Flame, R.mipmap.vflame, R.mipmap.vflames),
        FxItemData(R.string.Party, R.mipmap.vparty, R.mipmap.vpartys),
        FxItemData(R.string.BadLamp, R.mipmap.vbadlamp, R.mipmap.vbadlamps),
        FxItemData(R.string.Firework, R.mipmap.vfirework, R.mipmap.vfireworks),
        FxItemData(R.string.Burst, R.mipmap.vburst, R.mipmap.vbursts),
        FxItemData(R.string.Weld, R.mipmap.vweld, R.mipmap.vwelds),
        FxItemData(R.string.micphoneP, R.mipmap.vmicphonep, R.mipmap.vmicphoneps)
    )

    /**
     * Positions are the pfxSetected indices and the slots in pfxDetails, and are compared against
     * ePSceneType ordinals, so the order must match that enum.
     */
    val pfxTypeItems = listOf(
        FxItemData(R.string.RGB_LOOP, R.mipmap.vrgbloop, R.mipmap.vrgbloops),
        FxItemData(R.string.CCT_LOOP, R.mipmap.vcctloop, R.mipmap.vcctloops),
        FxItemData(R.string.INT_LOOP, R.mipmap.vlightloop, R.mipmap.vlightloops),
        FxItemData(R.string.MulityColors, R.mipmap.vcolorsp, R.mipmap.vcolorsps),
        FxItemData(R.string.Gradient, R.mipmap.vgradientp, R.mipmap.vgradientps),
        FxItemData(R.string.Trek, R.mipmap.vtravelp, R.mipmap.vtravelps),
        FxItemData(R.string.Scroll, R.mipmap.vrollp, R.mipmap.vrollps),
        FxItemData(R.string.Flame, R.mipmap.vflamep, R.mipmap.vflameps),
        FxItemData(R.string.Rainbow, R.mipmap.vrainbowp, R.mipmap.vrainbowps),
        FxItemData(R.string.Drive, R.mipmap.vdrivep, R.mipmap.vdriveps),
        FxItemData(R.string.micphoneP, R.mipmap.vmicphonep, R.mipmap.vmicphoneps)
    )

    /**
     * Working details, one per effect, swapped with ledState.fxDetail by setFxSelected and
     * setPfxSelected.
     */
    var fxDetails = Array(fxTypeItems.size) {FX_Detail()}
    var pfxDetails = Array(pfxTypeItems.size) {FX_Detail()}
    /**
     * Templates filled by initDefaultFxDetail and restored by fxDetailReset; until that runs they
     * are plain FX_Detail().
     */
    var defaultFxDetails = Array(fxTypeItems.size) {FX_Detail()}
    var defaultPfxDetails = Array(pfxTypeItems.size) {FX_Detail()}
    /**
     * Index is cctType, and cctTypeValueChange maps each index to the Kelvin value shown in its
     * label.
     */
    val cctTypeItems = listOf(
        ItemData("3000K", R.mipmap.vcct0, R.mipmap.vcct0s),
        ItemData("4000K", R.mipmap.vcct1, R.mipmap.vcct1s),
        ItemData("5200K", R.mipmap.vcct2, R.mipmap.vcct2s),
        ItemData("5500K", R.mipmap.vcct3, R.mipmap.vcct3s),
        ItemData("6000K", R.mipmap.vcct4, R.mipmap.vcct4s),
        ItemData("7000K", R.mipmap.vcct5, R.mipmap.vcct5s)
    )

    /**
     * Edit buffer for the colour and driver panels; nothing reaches ledState until
     * onColorSetPanConfirm or onDriverSetPanConfirm copies it.
     */
    var hueFxColor by  mutableStateOf(1.0f)
    var staFxColor by  mutableStateOf(1.0f)
    var cctFxColor by  mutableStateOf(1.0f)
    var rgFxColor by  mutableStateOf(1.0f)
    var lightFxColor by  mutableStateOf(1.0f)
    var colorTypeFxColor by mutableStateOf(eColorType.COLOR)

    /**
     * The block given to FxMutableState takes the new value as it, stores it (numbers truncated to
     * Int) in ledState.fxDetail, sets operatType and notifies. The properties below follow this
     * pattern and differ only in the field and the operatType (1, 2 or 10).
     */
    var lampsNumber: Float by FxMutableState(1.0f)
    {
        ledState.fxDetail.lampsNumber = it.toInt()
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var colorNumber: Float by FxMutableState(1.0f)
    {
        ledState.fxDetail.colorNumber = it.toInt()
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    /**
     * These two only re-send ledState as it is; the index itself is not stored in ledState.
     */
    var colorSetIndex: Int by FxMutableState(1) { cbOnValueCallBack?.onValueChange(ledState) }
    var lampSetIndex: Int by FxMutableState(1) { cbOnValueCallBack?.onValueChange(ledState) }
    /**
     * Driver edit buffer, committed by onDriverSetPanConfirm.
     */
    var lenFxDriver by  mutableStateOf(1.0f)
    var intervalFxDriver by  mutableStateOf(1.0f)
    var speedFxDriver by  mutableStateOf(1.0f)

    /**
     * The hue, CCT, saturation and fxDetailrg range properties send operatType 2.
     */
    var hueH: Float by FxMutableState(359.0f)
    {
        ledState.fxDetail.hueH = it.toInt()
        ledState.operatType = 2
        println("ledState.fxDetail.hueH " + ledState.fxDetail.hueH)

        cbOnValueCallBack?.onValueChange(ledState)
    }

    var hueL: Float by FxMutableState(0.0f)
    {
        ledState.fxDetail.hueL = it.toInt()
        ledState.operatType = 2
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var cctH: Float by FxMutableState(6800.0f)
    {
        ledState.fxDetail.cctH = it.toInt()
        ledState.operatType = 2
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var cctL: Float by FxMutableState(2800.0f)
    {
        ledState.fxDetail.cctL = it.toInt()
        ledState.operatType = 2
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var saturation: Float by FxMutableState(0.5f)
    {
        ledState.fxDetail.sta = it.toInt()
        ledState.operatType = 2
        cbOnValueCallBack?.onValueChange(ledState)
    }


    var delay: Float by FxMutableState(0.5f)
    {
        ledState.fxDetail.delay = it.toInt()
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    /**
     * Stored as effectConut, with operatType 10.
     */
    var interval: Float by FxMutableState(0.5f)
    {
        ledState.fxDetail.effectConut = it.toInt()
        ledState.operatType = 10
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var brightnessRatio: Float by FxMutableState(0.5f)
    {
        ledState.fxDetail.effectRatio = it.toInt()
        ledState.operatType = 10
        // In the FX tab with Blink selected, operatType becomes 1 instead of 10.
        if (tabBarMode == 2)
        {
            if (ledState.sceneIndex == eSceneType.Blink.ordinal)
            {
                ledState.operatType = 1
            }
        }
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var minLight: Float by FxMutableState(0.6f)
    {
        ledState.fxDetail.minLight = it.toInt()
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var fxDetailrg: Float by FxMutableState(0.6f)
    {
        ledState.fxDetail.rg = it.toInt()
        ledState.operatType = 2
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var residue: Float by FxMutableState(0.6f)
    {
        ledState.fxDetail.yj = it.toInt()
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var count: Float by FxMutableState(0.6f)
    {
        ledState.fxDetail.count = it.toInt()
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var strength: Float by FxMutableState(0.5f)
    {
        ledState.fxDetail.qd = it.toInt()
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var len: Float by FxMutableState(0.5f)
    {
        ledState.fxDetail.len = it.toInt()
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var loopType: eLoopType by FxMutableState(eLoopType.Loop)
    {
        ledState.fxDetail.loopType = it
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)

    }

    var addtionalEffectType: eAddtionalEffectType by FxMutableState(eAddtionalEffectType.off)
    {
        ledState.fxDetail.addtionalEffectType = it
        ledState.operatType = 10
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var pixDirection: ePixDirection by FxMutableState(ePixDirection.left)
    {
        ledState.fxDetail.pixDirection = it
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)

    }

    var policeColor: ePoliceColor by FxMutableState(ePoliceColor.redBlue)
    {
        ledState.fxDetail.policeColor = it
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var 	policeMode: ePoliceMode by FxMutableState(ePoliceMode.two)
    {
        ledState.fxDetail.policeMode = it
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    /**
     * playType is kept on ledState itself, not inside fxDetail.
     */
    var playType: ePlayType by FxMutableState(ePlayType.continuous)
    {
        ledState.playType = it
        ledState.operatType = 1
        println("ledState.playType " + ledState.playType)
        cbOnValueCallBack?.onValueChange(ledState)
    }

    /**
     * Stored in fxDetail as 1 or 0.
     */
    var isMove: Boolean by FxMutableState(false)
    {
        ledState.fxDetail.isMove = if (it) 1 else 0
        ledState.operatType = 1
        cbOnValueCallBack?.onValueChange(ledState)
    }

    /**
     * Assigning a whole array puts that same array into ledState.fxDetail without copying;
     * per-element edits elsewhere use myCopy instead.
     */
    var drivers by FxMutableState(Array(4){FX_DRIVE()}){
        ledState.fxDetail.drivers = it
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var colors by FxMutableState(Array(6){FX_Color()}){
        ledState.fxDetail.colors = it
        cbOnValueCallBack?.onValueChange(ledState)
    }

    var isShowMask by mutableStateOf(false)
    var isShowDetail by mutableStateOf(false)
    var isShowDriverSetDetail by mutableStateOf(false)

    fun isShowDetailChange(value: Boolean)
    {
        isShowDetail = value
    }

    /**
     * Replaces ledState with the lamp's decoded JSON, so the previous object no longer receives
     * edits. isChangeTabBar false keeps the current tab and colour mode.
     */
    fun initViltroViewModelWith(inlamp: Lamp,isChangeTabBar: Boolean = true)
    {
        ledState = inlamp.stateJsonString.jsonDecodeToLedState()

        println("ledState.cct = ${ledState.cct}")

        if (isChangeTabBar)
        {
            var copyTab = 0
            var copyColorMode = -1
            // A mode matching none of these leaves tab 0 and no colour mode.
            when (ledState.mode)
            {
                LampMode.CCT.value -> {copyTab = 0}
                LampMode.HSL.value -> {copyTab = 1; copyColorMode = 0}
                LampMode.FX.value -> {copyTab = 2; copyColorMode = -1}
                LampMode.RGBWY.value -> {copyTab = 1; copyColorMode = 1}
                LampMode.XY.value -> {copyTab = 1; copyColorMode = 2}
                LampMode.CHIP.value -> {copyTab = 1; copyColorMode = 3}
                LampMode.FXP.value -> {copyTab = 3; copyColorMode = -1}
            }

            // colorModeSelected is set before tabBarMode because the tab 1 branch of the
            // tabBarMode setter reads it; both setters send a callback.
            if (copyColorMode != -1)
            {
                colorModeSelected = copyColorMode
            }

            tabBarMode = copyTab
        }

        // Backing fields are written directly, so these loads send no callbacks and do not force
        // the lamp on the way the power and channel setters would.
        _power = ledState.power.toFloat()
        _cct = ledState.cct.toFloat()
        _isHighCCT = ledState.cct > 8000
        _rg = ledState.rg.toFloat()
        _cctType = ledState.cctType
        _speed = ledState.speed.toFloat()
        _hue = ledState.hue.toFloat()
        _sta = ledState.sta.toFloat()
        _redLed = ledState.r.toFloat()
        _greenLed = ledState.g.toFloat()
        _blueLed = ledState.b.toFloat()
        _whiteLed = ledState.w.toFloat()
        _yellowLed = ledState.y.toFloat()
        _x = ledState.xpos.toFloat()
        _y = ledState.ypos.toFloat()
        // Stored positions are in thousandths, so xpos 312 gives 0.312.
        _xyPosition = Offset(x = ledState.xpos.toFloat()/1000, ledState.ypos / 1000f)
        _xyColor = Color.White
        _chipType = ledState.chipType
        _roscoSetected = ledState.chipRoscoID
        _leeSetected = ledState.chipLeeID
        // Written directly, because calling setFxSelected here would copy this lamp's fxDetail
        // into the previously selected slot of fxDetails.
        _fxSetected = ledState.sceneIndex
        _pfxSetected = ledState.scenePIndex
        // Goes through the FX setters, so each field sends its own callback.
        updateFxDetail(ledState.fxDetail)
        playType = ledState.playType
        // Copies into the existing colors array, which keeps its own instance. drivers is then
        // replaced by ledState's own array, so afterwards both names refer to one object.
        for (y in colors.indices)
        {
            colors[y].myCopy(ledState.fxDetail.colors[y])
        }
        for (y in drivers.indices)
        {
            drivers[y].myCopy(ledState.fxDetail.drivers[y])
        }
        drivers = ledState.fxDetail.drivers
        cbOnValueCallBack?.onValueChange(ledState)
    }

    /**
     * Each assignment runs that property's FxMutableState block, so ledState.fxDetail is rewritten
     * with the same values. operatType ends at 1, set by isMove on the last line.
     */
    fun updateFxDetail(fxDetail: FX_Detail)
    {
        hueL = fxDetail.hueL.toFloat()
        hueH = fxDetail.hueH.toFloat()
        saturation = fxDetail.sta.toFloat()
        loopType = fxDetail.loopType
        delay = fxDetail.delay.toFloat()
        addtionalEffectType = fxDetail.addtionalEffectType
        interval = fxDetail.effectConut.toFloat()
        brightnessRatio = fxDetail.effectRatio.toFloat()
        colorNumber = fxDetail.colorNumber.toFloat()
        lampsNumber = fxDetail.lampsNumber.toFloat()
        pixDirection = fxDetail.pixDirection
        policeColor = fxDetail.policeColor
        policeMode = fxDetail.policeMode
        minLight = fxDetail.minLight.toFloat()
        cctH = fxDetail.cctH.toFloat()
        cctL = fxDetail.cctL.toFloat()
        fxDetailrg =  fxDetail.rg.toFloat()
        residue =fxDetail.yj.toFloat()
        strength = fxDetail.qd.toFloat()
        count = fxDetail.count.toFloat()
        len = fxDetail.len.toFloat()
        isMove = fxDetail.isMove == 1
    }

    /**
     * Runs on every pass of the volume loop. It ends recording in tabs 0, 1 and 4, and in tabs 2
     * and 3 whenever the microphone effect is no longer selected.
     */
    fun isContiuneRecord()
    {
        if (tabBarMode == 0 || tabBarMode == 1 || tabBarMode == 4)
        {
            stopGettingVolume()
        }
        if (tabBarMode == 2 && fxSetected != eSceneType.Micphone.ordinal)
        {
            stopGettingVolume()
        }
        if (tabBarMode == 3 && pfxSetected != ePSceneType.Micphone.ordinal)
        {
            stopGettingVolume()
        }

    }
    /**
     * isGettingVolume lets only one loop run at a time; the loop itself runs on the IO pool of
     * volumeCoroutineScope.
     */
    fun startGettingVolume(context: Context) {
        println("isGettingVolume=$isGettingVolume  volumeCoroutineScope=${volumeCoroutineScope.isActive}")
        if (!isGettingVolume) {
            isGettingVolume = true

            volumeCoroutineScope.launch {
                microphoneManager.open(context)
                // Checked again after open, so a stop requested while the microphone was opening
                // closes it at once.
                if (!isGettingVolume) {
                    microphoneManager.close()
                    isGettingVolume = false
                    return@launch
                }
                // 在协程中在后台线程执行同步获取音量的方法
                var intValue: Int = getVolumeInBackground()

                // About every 100 ms the volume goes to volumeFlow and to minLight, whose block
                // passes it to the callback with operatType 1. The microphone is closed when the
                // flag drops.
                while (true) {

                    volumeFlow.value = intValue // 修改音量数据
                    minLight = intValue.toFloat()
                    println("volume=$intValue")
                    delay(100) // 挂起函数，100毫秒延迟
                    isContiuneRecord()
                    if (!isGettingVolume) {
                        microphoneManager.close()
                        isGettingVolume = false
                        return@launch
                    }
                    // 在协程中在后台线程执行同步获取音量的方法
                    intValue = getVolumeInBackground()
                }
            }
        }
    }



    /**
     * Clears the loop flag and, if a microphone effect is still selected, switches to effect 0,
     * which itself saves and sends state. The loop sees the flag on its next pass.
     */
    fun stopGettingVolume() {
        isGettingVolume = false
        if (fxSetected == eSceneType.Micphone.ordinal)
        {
            setFxSelected(0)
        }
        if (pfxSetected == ePSceneType.Micphone.ordinal)
        {
            setPfxSelected(0)
        }
    }

    /**
     * NonCancellable lets a volume read that has started finish even if its scope is cancelled.
     */
    private suspend fun getVolumeInBackground(): Int = withContext(Dispatchers.IO + NonCancellable) {
        microphoneManager.getVolume()
    }

    /**
     * Saturation is the touch distance from the centre divided by half the shorter side, capped at
     * 100. Hue is the angle counter-clockwise from the right, with y flipped for screen
     * coordinates. For 200x200 at (100, 0), distance 100 over 100 gives sta 100, and atan2(100, 0)
     * = π/2 gives hue 90. Angles of zero or below get 2π added, so the right edge gives 360. sta
     * and hue each send a callback.
     */
    fun onColorPanEvent(size:IntSize, position:Offset ){
        // Integer division: a view 201 wide gives 100.
        val minSlide = if (size.height > size.width) size.width / 2 else size.height / 2
        val dis = sqrt((position.x - size.width / 2).toDouble().pow(2) + (position.y - size.height / 2).toDouble().pow(2))

        sta = if(dis >= minSlide) 100f else ((dis / minSlide) * 100f).toFloat()

        val angle = atan2((size.height / 2f - position.y).toDouble(), (position.x - size.width / 2f).toDouble()).toFloat()
        hue = ((if(angle > 0f) angle else Math.PI.toFloat() * 2 + angle) * 180 / PI).toFloat()
        val hstr = "size" + size + "  position"+ position + " sta" + sta +"  hue"+hue +  " angel" + angle
        println(hstr)
    }

    /**
     * Same geometry as onColorPanEvent, but the results go to the edit buffer, so nothing is sent.
     */
    fun onColorSetPanEvent(size:IntSize, position:Offset)
    {
        val minSlide = if (size.height > size.width) size.width / 2 else size.height / 2
        val dis = sqrt((position.x - size.width / 2).toDouble().pow(2) + (position.y - size.height / 2).toDouble().pow(2))

        staFxColor = if(dis >= minSlide) 100f else ((dis / minSlide) * 100f).toFloat()

        val angle = atan2((size.height / 2f - position.y).toDouble(), (position.x - size.width / 2f).toDouble()).toFloat()
        hueFxColor = if(angle > 0f) angle else Math.PI.toFloat() * 2 + angle
        hueFxColor = (hueFxColor * 180 / PI).toFloat()
        val hstr = "size" + size + "  position"+ position + " sta" + sta +"  hue"+hue +  " angel" + angle
        println(hstr)
    }

    fun hueToString():String{
        return "${hue.toInt()}°"
    }

    fun staToString():String{
        return "${sta.toInt()}"
    }

    fun hslToInt():Int{
        return android.graphics.Color.HSVToColor(floatArrayOf(hue * 180 / PI.toFloat(), sta,1.0f))
    }

    fun colorModeValueChange(value: Int)
    {
        this.colorModeSelected = value
        val hstr = "colorModeSelected = $colorModeSelected  value = $value"
        println(hstr)
    }

    fun powerToString():String{
        return "${power.toInt()}%"
    }

    /**
     * Four setters run in turn, each with its own callback; the x and y setters rewrite xpos and
     * ypos with the values setXYPosition has already set.
     */
    fun XYValueChange(color: Color, xy: Offset)
    {

        setXYPosition(xy)
        x = xy.x
        y = xy.y
        setXYColor(color)
    }

    /**
     * cct receives the preset's Kelvin value after cctType is set, so two callbacks go out.
     * Indices outside 0 to 5 fall back to 3000.
     */
    fun cctTypeValueChange(value: Int)
    {
        cctType = value
        cct = when(cctType)
        {
            0 -> 3000.0f
            1 -> 4000.0f
            2 -> 5200.0f
            3 -> 5500.0f
            4 -> 6000.0f
            5 -> 7000.0f
            else -> 3000.0f
        }
    }

    /**
     * cctType becomes -1 only after the value is set, marking that no preset matches.
     */
    fun cctSliderValueChange(value: Float)
    {
        cct = value
        cctType = -1
    }

    fun rgSliderValueChange(value: Float)
    {
        rg = value
    }

    fun staSliderValueChange(value: Float)
    {
        sta = value
    }

    fun chipTypeValueChange(value: Int)
    {
        chipType = value
    }

    fun chipClick(index: Int)
    {
        if(chipType == 0)
        {
            setRoscoSelected(index)
        }
        else
        {
            setLeeSelected(index)
        }
    }

    /**
     * playType is reset to continuous first. In tab 2 a tap on the selected effect opens its
     * detail, and a tap on another effect selects it. Any other tab handles the pfx list the same
     * way, and choosing a microphone effect starts volume polling.
     */
    fun fxClick(index: Int, context: Context)
    {

        playType = ePlayType.continuous
        if (tabBarMode == 2)
        {
            if (index == fxSetected)
            {
                isShowDetail = true
            }
            else{
                setFxSelected(index)
                if (index == eSceneType.Micphone.ordinal)
                {
                    startGettingVolume(context)
                }
            }
        }
        else if (index == pfxSetected) {
            isShowDetail = true
        }

        else
        {
            setPfxSelected(index)
            if (index == ePSceneType.Micphone.ordinal)
            {
                startGettingVolume(context)
            }
        }
    }

    /**
     * Loads the chosen driver into the edit buffers and opens the driver panel; index must be a
     * valid driver index.
     */
    fun onLampBarClick(index: Int)
    {
        isShowSta = false
        isShowColorLight = false
        lampSetIndex = index

        colorTypeFxColor = drivers[lampSetIndex].color.colorType
        hueFxColor = drivers[lampSetIndex].color.hue
        staFxColor = drivers[lampSetIndex].color.sta
        cctFxColor = drivers[lampSetIndex].color.cct
        rgFxColor = drivers[lampSetIndex].color.rg
        lightFxColor = drivers[lampSetIndex].color.light

        lenFxDriver = drivers[lampSetIndex].len
        intervalFxDriver = drivers[lampSetIndex].interval
        speedFxDriver = drivers[lampSetIndex].speed
        setIsShowDriver(true)
    }

    fun isShowColorLightF():Boolean{
        // True only in tab 3 with Travel, Roll or Drive selected.
        return tabBarMode == 3 && (ePSceneType.Travel.ordinal == pfxSetected || ePSceneType.Roll.ordinal == pfxSetected || ePSceneType.Drive.ordinal == pfxSetected)
    }

    /**
     * Loads the chosen colour into the edit buffer and opens both the colour and driver panels.
     */
    fun onColorBarClick(index: Int)
    {
        isShowSta = true
        colorSetIndex = index

        colorTypeFxColor = colors[colorSetIndex].colorType
        hueFxColor = colors[colorSetIndex].hue
        staFxColor = colors[colorSetIndex].sta
        cctFxColor = colors[colorSetIndex].cct
        rgFxColor = colors[colorSetIndex].rg
        lightFxColor = colors[colorSetIndex].light


        // Recomputed on every click, so it follows whichever pfx effect is selected now.
        isShowColorLight = isShowColorLightF()

        setIsShowColor(true)


        setIsShowDriver(true)
    }

    /**
     * Commits the edit buffer to the selected colour and mirrors it into ledState. operatType is
     * colorSetIndex + 2, so slot 3 sends 5.
     */
    fun onColorSetPanConfirm()
    {
        setIsShowColor(false)
        setIsShowDriver(false)

        colors[colorSetIndex].colorType = colorTypeFxColor
        colors[colorSetIndex].hue = hueFxColor
        colors[colorSetIndex].sta = staFxColor
        colors[colorSetIndex].cct = cctFxColor
        colors[colorSetIndex].rg = rgFxColor
        colors[colorSetIndex].light = lightFxColor
        ledState.fxDetail.colors[colorSetIndex].myCopy(colors[colorSetIndex])
        ledState.operatType = colorSetIndex + 2
        cbOnValueCallBack?.onValueChange(ledState)

        val s = " colors[colorSetIndex].rg =" + colors[colorSetIndex].rg + "    rgFxColor ="  + rgFxColor + "    ledState.fxDetail.colors[colorSetIndex]=" + ledState.fxDetail.colors[colorSetIndex].rg
        println(s)
    }
    /**
     * Commits length, interval, speed and colour to the selected driver. operatType is
     * lampSetIndex + 20, so driver 1 sends 21.
     */
    fun onDriverSetPanConfirm()
    {
        setIsShowDriver(false)
        drivers[lampSetIndex].len = lenFxDriver
        drivers[lampSetIndex].interval = intervalFxDriver
        drivers[lampSetIndex].speed = speedFxDriver


        drivers[lampSetIndex].color.colorType = colorTypeFxColor
        drivers[lampSetIndex].color.hue = hueFxColor
        drivers[lampSetIndex].color.sta = staFxColor
        drivers[lampSetIndex].color.cct = cctFxColor
        drivers[lampSetIndex].color.rg = rgFxColor
        drivers[lampSetIndex].color.light = lightFxColor

        ledState.fxDetail.drivers[lampSetIndex].myCopy(drivers[lampSetIndex])
        ledState.operatType = lampSetIndex + 20
        cbOnValueCallBack?.onValueChange(ledState)
    }
    fun onPlayModeChange(mode: Int) {
        println("onPlayModeChange $mode")
        // mode wraps modulo 3, so 4 selects the second value; a negative mode gives a negative
        // index and throws.
        playType = ePlayType.values()[mode % 3]
    }

    fun onTripClick() {
        println("onTripClick")
        // Only forwards to the callback; no local state changes.
        cbOnValueCallBack?.sendBleTripCmd()
    }


    /**
     * Restores the current effect's defaults inside viewModelScope, raising isShowMask first and
     * pausing 10 ms before the work. Tab 2 uses the fx arrays and any other tab uses the pfx ones.
     * Assigning fxDetail then pushes every field through its setter, before a last callback with
     * operatType 0.
     */
    fun fxDetailReset()
    {
        viewModelScope.launch {
            isShowMask = true
            delay(10)
            if (tabBarMode == 2)
            {
                fxDetails[_fxSetected].myCopy(defaultFxDetails[_fxSetected])
                ledState.fxDetail.myCopy(defaultFxDetails[_fxSetected])
            }
            else{
                pfxDetails[_pfxSetected].myCopy(defaultPfxDetails[_pfxSetected])
                ledState.fxDetail.myCopy(defaultPfxDetails[_pfxSetected])
            }
            fxDetail = ledState.fxDetail
            // The radio option is shown only for Blink in FX mode.
            if (ledState.sceneIndex == eSceneType.Blink.ordinal && ledState.mode == LampMode.FX.value)
            {
                isShowRadio = true
            }
            else
            {
                isShowRadio = false
            }

            isShowInteral = false
            isShowMask = false
            ledState.operatType = 0
            cbOnValueCallBack?.onValueChange(ledState)
        }
    }

    /**
     * Fills the templates, then copies them into the working arrays with myCopy so later edits
     * leave the templates untouched. Until this runs, working and default details are plain
     * FX_Detail().
     */
    fun initDefaultFxDetail()
    {
        // Colour slots 0 to 4 of every fx effect get the same base: slot 0 is CCT 5600, then
        // colour hues 0, 120, 240 and 180 at full saturation and light.
        for (v in defaultFxDetails)
        {
            v.colors[0].colorType = eColorType.CCT
            v.colors[0].sta = 100f
            v.colors[0].hue = 0f
            v.colors[0].cct = 5600f
            v.colors[0].rg = 0.5f
            v.colors[0].light = 100f

            v.colors[1].colorType = eColorType.COLOR
            v.colors[1].sta = 100f
            v.colors[1].hue = 0f
            v.colors[1].cct = 5600f
            v.colors[1].rg = 0.5f
            v.colors[1].light = 100f

            v.colors[2].colorType = eColorType.COLOR
            v.colors[2].sta = 100f
            v.colors[2].hue = 120f
            v.colors[2].cct = 5600f
            v.colors[2].rg = 0.5f
            v.colors[2].light = 100f

            v.colors[3].colorType = eColorType.COLOR
            v.colors[3].sta = 100f
            v.colors[3].hue = 240f
            v.colors[3].cct = 5600f
            v.colors[3].rg = 0.5f
            v.colors[3].light = 100f

            v.colors[4].colorType = eColorType.COLOR
            v.colors[4].sta = 100f
            v.colors[4].hue = 180f
            v.colors[4].cct = 5600f
            v.colors[4].rg = 0.5f
            v.colors[4].light = 100f

        }

        // Same base for pfx effects, except that slot 4 is CCT with rg 0.
        for (v in defaultPfxDetails)
        {


            v.colors[0].colorType = eColorType.CCT
            v.colors[0].sta = 100f
            v.colors[0].hue = 0f
            v.colors[0].cct = 5600f
            v.colors[0].rg = 0.5f
            v.colors[0].light = 100f

            v.colors[1].colorType = eColorType.COLOR
            v.colors[1].sta = 100f
            v.colors[1].hue = 0f
            v.colors[1].cct = 5600f
            v.colors[1].rg = 0.5f
            v.colors[1].light = 100f

            v.colors[2].colorType = eColorType.COLOR
            v.colors[2].sta = 100f
            v.colors[2].hue = 120f
            v.colors[2].cct = 5600f
            v.colors[2].rg = 0.5f
            v.colors[2].light = 100f

            v.colors[3].colorType = eColorType.COLOR
            v.colors[3].sta = 100f
            v.colors[3].hue = 240f
            v.colors[3].cct = 5600f
            v.colors[3].rg = 0.5f
            v.colors[3].light = 100f

            v.colors[4].colorType = eColorType.CCT
            v.colors[4].sta = 100f
            v.colors[4].hue = 180f
            v.colors[4].cct = 5600f
            v.colors[4].rg = 0.0f
            v.colors[4].light = 100f

        }

        // The formula gives driver 0 speed 10, length 10, interval 10 and hue 60, and driver 3
        // speed 70, length 25, interval 55 and hue 240. The explicit block for drivers 0 to 3
        // further down overwrites all of these except light, which stays 100.
        for (i in defaultPfxDetails[ePSceneType.Drive.ordinal].drivers.indices)
        {
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].speed = (i * 20 + 10).toFloat()
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].len = (i * 5 + 10).toFloat()
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].interval = (i * 15 + 10).toFloat()
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].color.hue = (60 + i * 60).toFloat()
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].color.sta = 100f
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].color.cct = 5600f
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].color.rg = 0f
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].color.light = 100f
            defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[i].color.colorType = eColorType.COLOR
        }

        // Per-effect overrides on top of the base, placed after the loops so they take precedence.
        defaultFxDetails[eSceneType.TV.ordinal].colors[0].colorType = eColorType.CCT
        defaultFxDetails[eSceneType.TV.ordinal].colors[0].rg = 0f
        defaultFxDetails[eSceneType.TV.ordinal].colors[0].cct = 3000f

        defaultFxDetails[eSceneType.Flame.ordinal].colors[0].colorType = eColorType.CCT
        defaultFxDetails[eSceneType.Flame.ordinal].colors[0].rg = 0f
        defaultFxDetails[eSceneType.Flame.ordinal].colors[0].cct = 3000f


        defaultPfxDetails[ePSceneType.FlameP.ordinal].colors[0].colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.FlameP.ordinal].colors[0].sta = 100f
        defaultPfxDetails[ePSceneType.FlameP.ordinal].colors[0].hue = 20f
        defaultPfxDetails[ePSceneType.FlameP.ordinal].colors[1].colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.FlameP.ordinal].colors[1].sta = 100f
        defaultPfxDetails[ePSceneType.FlameP.ordinal].colors[1].hue = 40f

        defaultFxDetails[eSceneType.Party.ordinal].colors[0].colorType = eColorType.COLOR
        defaultFxDetails[eSceneType.Party.ordinal].colors[0].sta = 100f
        defaultFxDetails[eSceneType.Party.ordinal].colors[0].hue = 0f
        defaultFxDetails[eSceneType.Party.ordinal].colors[1].colorType = eColorType.COLOR
        defaultFxDetails[eSceneType.Party.ordinal].colors[1].sta = 100f
        defaultFxDetails[eSceneType.Party.ordinal].colors[1].hue = 120f
        defaultFxDetails[eSceneType.Party.ordinal].colors[2].colorType = eColorType.COLOR
        defaultFxDetails[eSceneType.Party.ordinal].colors[2].sta = 100f
        defaultFxDetails[eSceneType.Party.ordinal].colors[2].hue = 240f
        defaultFxDetails[eSceneType.Party.ordinal].colors[3].colorType = eColorType.COLOR
        defaultFxDetails[eSceneType.Party.ordinal].colors[3].sta = 100f
        defaultFxDetails[eSceneType.Party.ordinal].colors[3].hue = 180f

        defaultFxDetails[eSceneType.Party.ordinal].colors[4].colorType = eColorType.CCT
        defaultFxDetails[eSceneType.Party.ordinal].colors[4].rg = 0f
        defaultFxDetails[eSceneType.Party.ordinal].colors[4].cct = 5500f

        defaultFxDetails[eSceneType.Firework.ordinal].colors[0].colorType = eColorType.COLOR
        defaultFxDetails[eSceneType.Firework.ordinal].colors[0].sta = 100f
        defaultFxDetails[eSceneType.Firework.ordinal].colors[0].hue = 0f
        defaultFxDetails[eSceneType.Firework.ordinal].colors[1].colorType = eColorType.COLOR
        defaultFxDetails[eSceneType.Firework.ordinal].colors[1].sta = 100f
        defaultFxDetails[eSceneType.Firework.ordinal].colors[1].hue = 120f
        defaultFxDetails[eSceneType.Firework.ordinal].colors[2].colorType = eColorType.COLOR
        defaultFxDetails[eSceneType.Firework.ordinal].colors[2].sta = 100f
        defaultFxDetails[eSceneType.Firework.ordinal].colors[2].hue = 240f

        defaultFxDetails[eSceneType.Firework.ordinal].colors[3].colorType = eColorType.CCT
        defaultFxDetails[eSceneType.Firework.ordinal].colors[3].rg = 0f
        defaultFxDetails[eSceneType.Firework.ordinal].colors[3].cct = 5600f

        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[0].colorType = eColorType.CCT
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[0].cct = 5600f
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[0].rg = 0f
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[1].colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[1].sta = 100f
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[1].hue = 120f
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[2].colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[2].sta = 100f
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[2].hue = 240f
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[3].colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[3].sta = 100f
        defaultPfxDetails[ePSceneType.Colors.ordinal].colors[3].hue = 180f

        defaultPfxDetails[ePSceneType.Drive.ordinal].colors[0].colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.Drive.ordinal].colors[0].hue = 60f
        defaultPfxDetails[ePSceneType.Drive.ordinal].colors[0].sta = 40f

        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[0].color.colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[0].color.sta = 100f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[0].color.hue = 100f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[0].color.cct = 5600f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[0].color.rg = 0f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[0].speed = 10f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[0].len = 1.0f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[0].interval = 10f


        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[1].color.colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[1].color.sta = 100f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[1].color.hue = 200f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[1].color.cct = 5600f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[1].color.rg = 0f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[1].speed = 20f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[1].len = 3f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[1].interval = 20f


        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[2].color.colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[2].color.sta = 50f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[2].color.hue = 300f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[2].color.cct = 5600f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[2].color.rg = 0f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[2].speed = 40f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[2].len = 5f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[2].interval = 60f


        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[3].color.colorType = eColorType.COLOR
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[3].color.sta = 30f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[3].color.hue = 0f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[3].color.cct = 5600f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[3].color.rg = 0f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[3].speed = 50f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[3].len = 7f
        defaultPfxDetails[ePSceneType.Drive.ordinal].drivers[3].interval = 70f

        // Working details start as copies of the defaults, not as shared objects.
        for (index in fxDetails.indices)
        {
            fxDetails[index].myCopy(defaultFxDetails[index])
        }
        for (index in pfxDetails.indices)
        {
            pfxDetails[index].myCopy(defaultPfxDetails[index])
        }
    }

    // Apply a preset lamp state without switching the tab bar
    fun onPresetRowClick(lamp: Lamp) {

        // Passing false leaves tabBarMode and colorModeSelected untouched, while ledState,
        // including its mode, comes entirely from the preset's JSON.
        initViltroViewModelWith(lamp,false)
    }

}
