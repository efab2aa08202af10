/*
 * Moves one lamp's lighting setting between Jackson JSON, the byte frames a lamp reports and the
 * byte commands sent to it. Reported frames enter through cmdToLedState, which reads state and
 * mode from byte 2 and passes FX and FXP frames to their own parsers; each entry point turns an
 * IndexOutOfBoundsException into a default LedState. On the way out, creatMeshCmd builds a short
 * payload picked by mode and operatType, and getOpcode picks its opcode from the same two fields.
 * createBluetoothCmd builds a HEAD…TAIL frame and then stamps in the on bit and a pixel range.
 * Assigning sceneIndex or scenePIndex reloads fxDetail's default colours, so the parsers set the
 * scene before they read colours.
 */
package com.selneza.viltroxlink.dataClass

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonIgnoreType
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.selneza.viltroxlink.Lamp.LampMode
import com.selneza.viltroxlink.Lamp.getLampModeByValue

/**
 * Frame start marker. 239 does not fit a signed Byte, so toByte() stores it as -17, bit pattern
 * 0xEF, which is what printUnsignedHex shows.
 */
private const val HEAD = 239
/**
 * Frame end marker, written to the last byte of every frame; 254 becomes -2 (0xFE) after toByte().
 */
private const val TAIL = 254


/**
 * Unknown JSON keys are skipped when decoding, so extra keys in stored JSON do not fail the
 * decode. The type-level ignore makes Jackson drop LedState-typed properties of other classes it
 * handles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonIgnoreType
class LedState {
    var id: Long = 0
    var name: String = ""
    var desc: String = ""
    var creatTime: Long = 0
    /**
     * Written as a single byte by the HSL, CHIP and XY builders and read back as 0..255, so only
     * that range round-trips.
     */
    var sta:Int = 100
    /**
     * One byte, at position 6 of FX and FXP frames and at byte 2 of the mesh FX header; the same
     * 0..255 round-trip limit applies.
     */
    var speed: Int = 100
    /**
     * The setter stores the index, then builds a fresh BuiltinFX and takes the scene at that
     * index. It copies the scene's name into fxDetail.textureName and its first five default
     * colours into fxDetail.colors[0..4]. An index outside that list, or a scene with fewer than
     * five default colours, throws; colours after slot 4 keep their values. The same value indexes
     * eSceneType when FX commands are built.
     */
    var sceneIndex: Int = 0
        set(value) {
            field = value
            val builtinFX = BuiltinFX()
            val scene = builtinFX.list[value]
            fxDetail.textureName = scene.name
            for (i in (0..4)){
                fxDetail.colors[i].myCopy(scene.defaultColors.list[i].color)
            }

        }

    /**
     * Mirrors sceneIndex but looks the scene up in a fresh PixFX list. The value also indexes
     * ePSceneType in the FXP parser, the FXP builders and getOpcode.
     */
    var scenePIndex: Int = 0
        set(value) {
            field = value
            val pixFX = PixFX()
            val scene = pixFX.list[value]
            fxDetail.textureName = scene.name
            for (i in (0..4)){
                fxDetail.colors[i].myCopy(scene.defaultColors.list[i].color)
            }
        }
    var isRefresh = false
    var mac:String = ""

    /**
     * The colour channels r, g, b, w and y travel as 16-bit values, high byte first, in the CCT
     * and RGBWY frames; for example, 0x01 0x2C reads as 300. The RGBWY mesh payload sends only
     * their low bytes.
     */
    var r: Int = 0
    var g: Int = 0
    var b: Int = 0
    var w: Int = 0
    var y: Int = 0
    /**
     * Starts at a random multiple of 100 from 2700 to 6500, one of (6500 − 2700) / 100 + 1 = 39
     * values, drawn through the IntProgression.random extension below.
     */
    var cw: Int = (2700 ..6500).step(100).random()
    /**
     * Random start like cw: a multiple of 100 from 3700 to 13000, one of 94 values.
     */
    var ww: Int = (3700 ..13000).step(100).random()
    /**
     * Held at full scale and sent as cct / 100 in one byte; the parsers multiply by 100. So 3200
     * goes out as 32 and comes back as 3200, while 3250 also comes back as 3200.
     */
    var cct: Int = 3200
    //白平衡
    var cctType = 0
    //色调 0-360
    var hue: Int = 120
    /**
     * xpos and ypos travel as two bytes each, high byte first; toDesc prints them after a literal
     * "0.", so 3500 shows as X:0.3500.
     */
    var xpos: Int = 3500
    var ypos: Int = 4500

    /**
     * chipType 0 selects chipRoscoID and any other value selects chipLeeID, in the CHIP parser,
     * both CHIP builders and toDesc. Only the selected id is sent or read; the other keeps its
     * value.
     */
    var chipType: Int = 0
    var chipRoscoID: Int = 10
    var chipLeeID: Int = 10

    /**
     * Sent as rg + 100 in one byte and read back as byte − 100, so -100..155 round-trips; rg -10
     * travels as 90.
     */
    var rg: Int = 0 //RG
    var bl: Int = 0 // blueLight

    /**
     * Mode number that getLampModeByValue resolves to choose parsers, builders and opcodes. From a
     * frame only the low 7 bits of byte 2 land here, since bit 7 carries the on/off state.
     */
    var mode: Int = 23

    var opcode : Int = 0x20
    /**
     * Piece selector that creatMeshCmd passes to the FX and FXP mesh builders and that getOpcode
     * reads. Values 0 and 1 build header-based pieces, 10 builds the extra-effect settings, 2 and
     * up build a colour slot (index − 2), and 20..25 build one FXP Drive driver.
     */
    var operatType : Int = 0

    /**
     * toDesc shows it as a percentage. getPowerAndStete adds state << 7 to it, so it must stay in
     * 0..127 for the two to stay apart.
     */
    var power = 0

    /**1: 开灯  0: 关灯*/
    var state = 1

    /**
     * The one FX_Detail this state owns. The scene setters and the FX parsers write into it, and
     * every FX builder reads from it.
     */
    val fxDetail: FX_Detail = FX_Detail()

    /**
     * Has no backing field: reads and writes go straight to fxDetail.playType. Its ordinal fills
     * bits 0–1 of the packed play byte.
     */
    var playType: ePlayType
        get() = fxDetail.playType
        set(value) { fxDetail.playType = value }

    var scanResult: XYScanResult? = null
    /**
     * Empty constructor, so Jackson can create instances; every field starts from its initialiser,
     * including the random cw and ww.
     */
    constructor(){}

}

/**
 * Materialises every element into a list, then picks one with Kotlin's List.random; an empty
 * progression throws NoSuchElementException.
 */
fun IntProgression.random(): Int = toList().random()

    /**
     * Creates a new Jackson mapper on each call and serialises every property that has a getter,
     * including playType. Any exception is printed and the result is an empty string, so callers
     * must check for an empty result.
     */
    fun LedState.toJson() : String{
        val mapper = jacksonObjectMapper()
        val jsonStr : String
        jsonStr = try {

         mapper.writeValueAsString(this)
        } catch (e: Exception){
            e.printStackTrace()
        ""
        }

        return jsonStr
    }


/**
 * Decodes with a new Jackson mapper. On any error it prints the trace and returns a fresh default
 * LedState, so a bad string gives default values rather than an exception. Decoding runs the
 * sceneIndex and scenePIndex setters when those keys are present.
 */
fun String.jsonDecodeToLedState() : LedState{
    val mapper = jacksonObjectMapper()
    val ledState : LedState

    ledState = try {
        val decoded = mapper.readValue(this, LedState::class.java)
        println(("led hue  = " + decoded.fxDetail.colors[2].hue))
        decoded
    } catch (e: Exception){
        e.printStackTrace()
        LedState()
    }
    return ledState
}


//用于获取设备的状态
@ExperimentalUnsignedTypes
fun cmdToLedState(data:UByteArray): LedState {
    // Catches only IndexOutOfBoundsException, which covers a frame too short for its mode. That
    // case returns a default LedState; other exceptions reach the caller.
    return try {
        parseCmdToLedState(data)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
        LedState()
    }
}

/**
 * Status frame layout: byte 2 packs state in bit 7 and mode in bits 0–6, byte 5 is power, and the
 * mode's own fields start at byte 6 or 7. 16-bit values are high byte first. Bytes 0, 1, 3 and 4
 * are not read here.
 */
@ExperimentalUnsignedTypes
private fun parseCmdToLedState(data:UByteArray): LedState {
    val ledState = LedState()
    // An empty frame returns the defaults untouched; a non-empty frame shorter than its mode needs
    // throws, and the wrapper catches it.
    if(data.isEmpty()) {return ledState}
    var index = 2
    // Example: byte 2 = 0x97 (151) gives state 151 >> 7 = 1 and mode 151 and 0x7F = 23.
    ledState.state = data.get(index).toInt() shr 7
    ledState.mode = data.get(index).toInt() and 0x7f

    ledState.power = data.get(5).toInt()
    index = 6
    // MAC_OFF, MAC_ON, PICK, FAV and unknown modes fall to the empty branch and keep only state,
    // mode and power.
    when(getLampModeByValue(ledState.mode)){
        LampMode.CCT -> {

            // CCT layout: byte 6 is rg + 100, byte 7 is cct / 100, byte 8 is cctType, then r, g
            // and b follow as 16-bit pairs at 9–10, 11–12 and 13–14. For example, bytes 95 and 56
            // give rg -5 and cct 5600. This is the layout sentCCTBluetoothCmd writes.
            ledState.rg = data.get(index).toInt() - 100
            println("data[6] = ${data[6]}  = ${data.get(index)}  ledState.rg  =${ledState.rg}")
            index ++
            ledState.cct = data.get(index).toInt() * 100
            index ++
            ledState.cctType = data.get(index).toInt()
            index ++
            ledState.r = data.get(index).toInt() shl 8
            ledState.r += data.get(index+1).toInt()
            index+=2
            ledState.g = data.get(index).toInt() shl 8
            ledState.g += data.get(index+1).toInt()
            index+=2
            ledState.b = data.get(index).toInt() shl 8
            ledState.b += data.get(index+1).toInt()
        }
        // HSL layout: hue as a 16-bit pair at 7–8 and sta at 9; for example, 0x01 0x68 gives hue
        // 256 + 104 = 360.
        LampMode.HSL -> {
            // byte 6 is not used by the remaining modes
            index++
            ledState.hue = data.get(index).toInt() shl 8
            ledState.hue += data.get(index+1).toInt()
            index+=2
            ledState.sta = data.get(index).toInt()
        }
        // RGBWY layout: five 16-bit channels r, g, b, w and y at 7–8 through 15–16, matching
        // sentRGBWYBluetoothCmd.
        LampMode.RGBWY -> {
            index++
            ledState.r = data.get(index).toInt() shl 8
            ledState.r += data.get(index+1).toInt()
            index+=2
            ledState.g = data.get(index).toInt() shl 8
            ledState.g += data.get(index+1).toInt()
            index+=2
            ledState.b = data.get(index).toInt() shl 8
            ledState.b += data.get(index+1).toInt()
            index+=2
            ledState.w = data.get(index).toInt() shl 8
            ledState.w += data.get(index+1).toInt()
            index+=2
            ledState.y = data.get(index).toInt() shl 8
            ledState.y += data.get(index+1).toInt()
        }
        // CHIP layout: byte 7 is rg + 100, 8 is cct / 100, 9 is chipType, 10 is the chip id, 11–12
        // is hue and 13 is sta. This is the layout sentCHIPBluetoothCmd writes.
        LampMode.CHIP -> {
            index++
            ledState.rg = data.get(index).toInt() - 100
            index++
            ledState.cct = data.get(index).toInt() * 100
            index++
            ledState.chipType = data.get(index).toInt()
            index++
            if (ledState.chipType == 0)
                ledState.chipRoscoID = data.get(index).toInt()
            else
                ledState.chipLeeID = data.get(index).toInt()
            index++
            ledState.hue = data.get(index).toInt() shl 8
            ledState.hue += data.get(index+1).toInt()
            index+=2
            ledState.sta = data.get(index).toInt()
        }
        // XY layout: xpos at 7–8, ypos at 9–10, hue at 11–12 and sta at 13, all high byte first.
        LampMode.XY -> {
            index++
            ledState.xpos = data.get(index).toInt() shl 8
            ledState.xpos += data.get(index+1).toInt()
            index+=2
            ledState.ypos = data.get(index).toInt() shl 8
            ledState.ypos += data.get(index+1).toInt()
            index+=2
            ledState.hue = data.get(index).toInt() shl 8
            ledState.hue += data.get(index+1).toInt()
            index+=2
            ledState.sta = data.get(index).toInt()
        }
        // FX and FXP frames are parsed again from the start into a new LedState; the state, mode
        // and power read above are discarded with the old one.
        LampMode.FX -> return buletoothFXCmdToLedState(data)
        LampMode.FXP -> return buletoothPFXCmdToLedState(data)
        else -> {}
    }
    return ledState
}

@ExperimentalUnsignedTypes
fun buletoothPFXCmdToLedState(data:UByteArray): LedState {
    // Same guard as cmdToLedState: a short frame, or a byte that indexes past an enum's values,
    // gives a default LedState.
    return try {
        parsePFXCmdToLedState(data)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
        LedState()
    }
}

/**
 * FXP frame layout: byte 2 is state and mode, 3 the scene index, 4 minLight, 5 power, 6 speed, 7
 * extra effect, 8 count, 9 ratio and 19 the packed play options. Scene data runs from byte 10 on.
 * sentFXPBluetoothCmd writes the same offsets.
 */
@ExperimentalUnsignedTypes
private fun parsePFXCmdToLedState(data:UByteArray): LedState {
    val ledState = LedState()
    var index = 2

    ledState.state = data[index].toInt() shr 7
    ledState.mode = data[index].toInt() and 0x7f
    index ++
    ledState.scenePIndex = data[index].toInt()
    // Power comes from byte 5 here; the Drive branch replaces it with byte 4.
    ledState.power = data[5].toInt()
    val effectDetail = ledState.fxDetail
    effectDetail.minLight = data[4].toInt() and  0xFF

    index = 6
    ledState.speed = data[index].toInt()
    // Byte 19 packs four two-bit fields: bits 0–1 play type, 2–3 loop type, 4–5 pixel direction
    // and 6–7 isMove. For example, 0x25 (0010 0101) gives continuous, nOnce, center and isMove 0.
    // A two-bit value of 3 for play or loop type has no enum entry, so it throws and the wrapper
    // returns defaults.
    effectDetail.playType = ePlayType.values()[data[19].toInt() and 3]
    effectDetail.loopType = eLoopType.values()[(data[19].toInt() shr 2) and 3]
    effectDetail.pixDirection = ePixDirection.values()[(data[19].toInt() shr 4) and 3]
    effectDetail.isMove = (data[19].toInt() shr 6) and 3
    index++
    val addtionIndex = data[index].toInt() % eAddtionalEffectType.values().size
    val addtionalEffectType =  eAddtionalEffectType.values()[addtionIndex]
    effectDetail.addtionalEffectType = addtionalEffectType ?: eAddtionalEffectType.off
    index++
    effectDetail.effectConut = data[index].toInt()
    index++
    effectDetail.effectRatio = data[index].toInt()
    index++
    when (ePSceneType.values()[ledState.scenePIndex]) {
        // Scene data starts at byte 10. RGBLoop reads hueH at 10–11, hueL at 12–13 and sta at 14,
        // each pair high byte first.
        ePSceneType.RGBLoop -> {
            effectDetail.hueH = (data[index].toInt() shl 8 )
            index++
            effectDetail.hueH += data[index].toInt()
            index++
            effectDetail.hueL = (data[index].toInt() shl 8 )
            index++
            effectDetail.hueL += data[index].toInt()
            index++
            effectDetail.sta = data[index].toInt()
            index++
        }
        // CCTLoop reads byte 10 as cctH / 100, 11 as cctL / 100 and 12 as rg + 100; bytes 65, 27
        // and 100 give 6500, 2700 and 0.
        ePSceneType.CCTLoop -> {
            effectDetail.cctH = data[index].toInt() * 100
            index++
            effectDetail.cctL = data[index].toInt() * 100
            index++
            effectDetail.rg = data[index].toInt() - 100
            index++
        }
        // LightLoop reads one colour from bytes 10 and 11, handed raw to FX_Color; a new object
        // replaces colors[0] instead of updating it.
        ePSceneType.LightLoop -> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index+=2
        }
        // Colors reads colour i (0–3) from bytes 10 + 2i and 11 + 2i, so 10–17, and byte 18 is the
        // colour count. The loop variable shadows the outer index, which the loop does not
        // advance.
        ePSceneType.Colors -> {
            for (index in ((0)until( 4))) {
                val colorIndex = index*2
                val color = FX_Color(data[colorIndex + 10], data[colorIndex + 11])
                effectDetail.colors[index] = color
            }
            effectDetail.colorNumber = data[18].toInt()
            index++
        }
        // Gradient uses the Colors layout exactly: four colours at 10–17 and the count at 18.
        ePSceneType.Gradient -> {
            for (index in ((0)until( 4))) {
                val colorIndex = index*2
                val color = FX_Color(data[colorIndex + 10], data[colorIndex + 11])
                effectDetail.colors[index] = color
            }
            effectDetail.colorNumber = data[18].toInt()
            index++
        }
        // Travel reads colours at 10–11 and 12–13, their light values at 14 and 15, and len at 16.
        ePSceneType.Travel -> {

            effectDetail.colors[0] = FX_Color(data[index], data[index+1])
            index+=2
            effectDetail.colors[1] = FX_Color(data[index], data[index+1])
            index+=2
            effectDetail.colors[0].light = data[index].toFloat()
            index++
            effectDetail.colors[1].light = data[index].toFloat()
            index++
            effectDetail.len = data[index].toInt()
            index++
        }
        // Roll reads four colours at 10–17, the count at 18 and lights at 25–28. Those light bytes
        // exist only in the 41-byte Roll frame; a 25-byte frame throws and the wrapper returns
        // defaults.
        ePSceneType.Roll -> {
            for (index in ((0)until( 4))) {
                val colorIndex = index*2
                val color = FX_Color(data[colorIndex + 10], data[colorIndex + 11])
                effectDetail.colors[index] = color
            }
            index = 18
            effectDetail.colorNumber = data[index].toInt()
            // the light values follow the frame's second half
            index = 25
            effectDetail.colors[0].light = data[index].toFloat()
            index++
            effectDetail.colors[1].light = data[index].toFloat()
            index++
            effectDetail.colors[2].light = data[index].toFloat()
            index++
            effectDetail.colors[3].light = data[index].toFloat()
            index++
        }
        // FlameP reads two colours at 10–13; colors[2] onward keep the scene defaults that the
        // setter loaded.
        ePSceneType.FlameP -> {
            for (index in ((0)until( 2))) {
                val colorIndex = index*2
                val color = FX_Color(data[colorIndex + 10], data[colorIndex + 11])
                effectDetail.colors[index] = color
            }
        }
        // Rainbow carries no scene data beyond the shared header.
        ePSceneType.Rainbow -> {

        }
        // Drive uses the 41-byte frame. Driver 0 is at 7–12, driver 1 at 13–18, the shared colour
        // at 25–26, driver 2 at 27–32 (index 19 + 8) and driver 3 at 33–38 (index 25 + 8). Byte 4,
        // already read above as minLight, also becomes power, and byte 5 becomes the lamp count.
        ePSceneType.Drive -> {
            // Drive carries power and lamp count at bytes 4 and 5
            index = 4
            ledState.power = data[index].toInt() and 0xFF
            index++
            effectDetail.lampsNumber = data[index].toInt() and 0xFF
            index+=2 // 1 个空字节
            // Each driver's six bytes come in the order sentFXPBluetoothCmd writes them: light,
            // colour high, colour low, len, interval, speed.
            effectDetail.drivers[0] = FX_DRIVE(data[index],data[index+1],data[index+2],data[index+3],data[index+4],data[index+5])
            index+=6
            effectDetail.drivers[1] = FX_DRIVE( data[index],data[index+1],data[index+2],data[index+3],data[index+4],data[index+5])
            index+=6
            // drivers 2 and 3 follow the colour stored at bytes 25 and 26
            effectDetail.drivers[2] = FX_DRIVE(data[index+8],data[index+9],data[index+10],data[index+11],data[index+12],data[index+13])
            index+=6
            effectDetail.drivers[3] = FX_DRIVE(data[index+8],data[index+9],data[index+10],data[index+11],data[index+12],data[index+13])
            index+=6
            effectDetail.colors[0] = FX_Color(data[25],data[26])
            index+=2
        }
        // Micphone reads two colours at 10–13, the bytes sentFXPBluetoothCmd fills for it.
        ePSceneType.Micphone -> {
            for (index in ((0)until( 2))) {
                val colorIndex = index*2
                val color = FX_Color(data[colorIndex + 10], data[colorIndex + 11])
                effectDetail.colors[index] = color
            }
        }
    }

    print("sta= ${ledState.fxDetail.sta}  data[14] = ${data[14]}")
    return ledState
}

@ExperimentalUnsignedTypes
fun buletoothFXCmdToLedState(data:UByteArray): LedState {
    // Same guard as the other wrappers: an IndexOutOfBoundsException from a short frame, or from
    // an out-of-range scene or enum byte, gives a default LedState.
    return try {
        parseFXCmdToLedState(data)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
        LedState()
    }
}

/**
 * FX frame layout: the header matches FXP (2 state and mode, 3 scene, 4 minLight, 5 power, 6
 * speed, 19 packed play options), but scene data starts at byte 7. Only RGBLoop, CCTLoop,
 * LightLoop and Blink put extra effect, count and ratio at 7–9 and their own fields from 10 on;
 * the other scenes start their fields at 7. sentFXBluetoothCmd writes the same offsets.
 */
@ExperimentalUnsignedTypes
private fun parseFXCmdToLedState(data:UByteArray): LedState {
    val ledState = LedState()
    var index = 2

    ledState.state = data[index].toInt() shr 7
    ledState.mode = data[index].toInt() and 0x7f
    index ++
    ledState.power = data[5].toInt()
    val effectDetail = ledState.fxDetail
    ledState.fxDetail.minLight = data[4].toInt() and  0xFF
    // Set before the colours below, because its setter loads the default colours that they
    // overwrite. A scene byte past BuiltinFX's list, or past the sixteen eSceneType entries,
    // throws and the wrapper returns defaults.
    ledState.sceneIndex = data[3].toInt()


    index = 6
    ledState.speed = data[index].toInt()
    effectDetail.playType = ePlayType.values()[data[19].toInt() and 3]
    effectDetail.loopType = eLoopType.values()[(data[19].toInt() shr 2) and 3]
    effectDetail.pixDirection = ePixDirection.values()[(data[19].toInt() shr 4) and 3]
    effectDetail.isMove = (data[19].toInt() shr 6) and 3
    index++

    when (eSceneType.values()[ledState.sceneIndex]) {
        // RGBLoop reads 7 as extra effect, 8 as count, 9 as ratio, hueH at 10–11, hueL at 12–13
        // and sta at 14.
        eSceneType.RGBLoop -> {
            // The extra-effect byte indexes the four entries directly, so a value of 4 or more
            // throws.
            val addtionalEffectType =  eAddtionalEffectType.values()[data[index].toInt()]
            effectDetail.addtionalEffectType = addtionalEffectType ?: eAddtionalEffectType.off
            index++
            effectDetail.effectConut = data[index].toInt()
            index++
            effectDetail.effectRatio = data[index].toInt()
            index++
            effectDetail.hueH = (data[index].toInt() shl 8 )
            index++
            effectDetail.hueH += data[index].toInt()
            index++
            effectDetail.hueL = (data[index].toInt() shl 8 )
            index++
            effectDetail.hueL += data[index].toInt()
            index++
            effectDetail.sta = data[index].toInt()
            index++
        }
        // CCTLoop reads 7–9 as RGBLoop does, then cctH / 100 at 10, cctL / 100 at 11 and rg + 100
        // at 12.
        eSceneType.CCTLoop -> {
            val addtionalEffectType =  eAddtionalEffectType.values()[data[index].toInt()]
            effectDetail.addtionalEffectType = addtionalEffectType ?: eAddtionalEffectType.off
            index++
            effectDetail.effectConut = data[index].toInt()
            index++
            effectDetail.effectRatio = data[index].toInt()
            index++
            effectDetail.cctH = data[index].toInt() * 100
            index++
            effectDetail.cctL = data[index].toInt() * 100
            index++
            effectDetail.rg = data[index].toInt() - 100
            index++
        }
        // LightLoop reads extra effect, count and ratio at 7–9, then one colour at 10–11.
        eSceneType.LightLoop-> {
            val addtionalEffectType =  eAddtionalEffectType.values()[data[index].toInt()]
            effectDetail.addtionalEffectType = addtionalEffectType ?: eAddtionalEffectType.off
            index++
            effectDetail.effectConut = data[index].toInt()
            index++
            effectDetail.effectRatio = data[index].toInt()
            index++
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index++
        }
        // Blink reads the same bytes as LightLoop.
        eSceneType.Blink-> {
            val addtionalEffectType =  eAddtionalEffectType.values()[data[index].toInt()]
            effectDetail.addtionalEffectType = addtionalEffectType ?: eAddtionalEffectType.off
            index++
            effectDetail.effectConut = data[index].toInt()
            index++
            effectDetail.effectRatio = data[index].toInt()
            index++
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index++
        }
        // Pulse reads one colour at 7–8 and nothing else.
        eSceneType.Pulse-> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index++
        }
        // Thunder reads its colour at 7–8 and an unscaled count at 9, as sentFXBluetoothCmd writes
        // it.
        eSceneType.Thunder-> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index += 2
            effectDetail.count = data[index].toInt()
        }
        // Police reads the colour choice at byte 7 (0–3) and the mode at byte 8 (0–4); larger
        // bytes throw.
        eSceneType.Police-> {
            effectDetail.policeColor = ePoliceColor.values()[data[index].toInt()]?: ePoliceColor.blue
            index++
            effectDetail.policeMode = ePoliceMode.values()[data[index].toInt()]?: ePoliceMode.three
            index++
        }
        // TV, Chase, Flame, Weld and Micphone each read just one colour at 7–8.
        eSceneType.TV-> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index++
        }
        eSceneType.Chase-> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index++
        }
        eSceneType.Flame-> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index++
        }
        // Party reads five colours, colour i at 7 + 2i and 8 + 2i, so bytes 7–16.
        eSceneType.Party-> {
            for (index in ((0)until( 5))) {
                val colorIndex = index*2
                val color = FX_Color(data[colorIndex + 7], data[colorIndex + 8])
                effectDetail.colors[index] = color
            }
        }
        // BadLamp reads its colour at 7–8 and qd at byte 10.
        eSceneType.BadLamp-> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            // one byte is skipped after the colour
            index += 3
            effectDetail.qd = data[index].toInt()
            index++
        }
        // Firework reads four colours at 7–14 and yj at byte 15.
        eSceneType.Firework-> {
            for (index in ((0)until( 4))) {
                val colorIndex = index*2
                val color = FX_Color(data[colorIndex + 7], data[colorIndex + 8])
                effectDetail.colors[index] = color
            }
            index++
            effectDetail.yj = data[15].toInt()
        }
        // Burst reads one colour at 7–8 and, like Firework, takes yj straight from byte 15.
        eSceneType.Burst-> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index ++
            effectDetail.yj = data[15].toInt()
        }
        eSceneType.Weld -> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
            index ++
        }
        eSceneType.Micphone -> {
            val color = FX_Color(data[index], data[index+1])
            effectDetail.colors[0] = color
        }
    }

    println("sta= ${ledState.fxDetail.sta}")
    return ledState
}

/**
 * Fills fields from a signed ByteArray. Byte 2 is taken whole as mode, without separating the
 * state bit, and byte 5 becomes power. Only CCT is decoded, using the CCT status layout. HSL
 * changes nothing further, and every other mode, or an unknown one, throws NotImplementedError
 * after mode and power are already set.
 */
fun LedState.setWithCmd(data: ByteArray) {
    val modeID = data[2]
    this.mode = modeID.toInt()
    this.power = data[5].toInt()
    when(getLampModeByValue(modeID.toInt())){
        LampMode.CCT -> {
            this.rg = data[6] - 100
            this.cct = data[7] * 100
            this.cctType = data[8].toInt()
            this.r = (data[9].toInt() shl 8)
            this.r += data[10]
            this.g = (data[11].toInt() shl 8)
            this.g += data[12]
            this.b = (data[13].toInt() shl 8)
            this.b += data[14]
        }
        LampMode.RGBWY -> {
            throw NotImplementedError()
        }
        LampMode.HSL ->{
        }
        LampMode.CHIP -> {
            throw NotImplementedError()
        }
        LampMode.XY -> {
            throw NotImplementedError()
        }
        LampMode.FX ->{
            throw NotImplementedError()
        }
        LampMode.FXP -> {
            throw NotImplementedError()
        }
        LampMode.MAC_OFF ->{
            throw NotImplementedError()
        }
        LampMode.MAC_ON -> {
            throw NotImplementedError()
        }
        LampMode.PICK -> {
            throw NotImplementedError()
        }
        LampMode.FAV -> {
            throw NotImplementedError()
        }
        null -> {
            throw NotImplementedError()
        }
    }
}

/**
 * Returns a one-line summary per mode, with each mode showing its own fields. The FX and FXP scene
 * and the CHIP id are shown plus one, so the first one reads as 1.
 */
fun LedState.toDesc() :String{
    return when(getLampModeByValue(this.mode)){
        LampMode.CCT -> "M:${this.mode} L:${this.power}%  CCT:${this.cct}K  RG:${this.rg}"
        LampMode.RGBWY -> "M:${this.mode} R:${this.r}  G:${this.g}  B:${this.b}  W:${this.w}  Y:${this.y}"
        LampMode.HSL ->"M:${this.mode} L:${this.power}%  H:${this.hue}°  S:${this.sta}"
        LampMode.CHIP -> {
            if(this.chipType == 0)
                "M:${this.mode} L:${this.power}%  TYPE:ROSCO  ID:${this.chipRoscoID + 1}"
            else
                "M:${this.mode} L:${this.power}%  TYPE:LEE ID:${this.chipLeeID + 1}"
        }
        // Positions are printed after a literal "0." rather than divided, so xpos 3500 reads
        // X:0.3500.
        LampMode.XY -> "M:${this.mode} L:${this.power}%  X:0.${this.xpos}  Y:0.${this.ypos}"
        LampMode.FX ->"M:${this.mode} L:${this.power}%  ID:${this.sceneIndex + 1}  SPEED:${this.speed}"
        LampMode.FXP -> "M:${this.mode} L:${this.power}%  ID:${this.scenePIndex + 1}  SPEED:${this.speed}"
        LampMode.MAC_OFF ->"M:${this.mode} L:${this.power}%  CCT:${this.cct}00K  RG:${this.rg}"
        LampMode.MAC_ON ->"M:${this.mode} L:${this.power}%  CCT:${this.cct}00K  RG:${this.rg}"
        LampMode.PICK ->"M:${this.mode} L:${this.power}%  H:${this.hue}°  S:${this.sta}"
        LampMode.FAV ->"M:${this.mode} L:${this.power}%  CCT:${this.cct}00K  RG:${this.rg}"
        null -> "M:${this.mode} L:${this.power}%  CCT:${this.cct}00K  RG:${this.rg}"
    }
}

/**
 * Puts state in bit 7 above power: power 80 with state 1 gives 80 + 128 = 208, stored as byte -48
 * (0xD0). A power above 127, or a state other than 0 or 1, would spill into the other field.
 */
fun LedState.getPowerAndStete():Byte{
    return (this.power + (this.state shl 7 )).toByte()
}

/**
 * Builds four bytes: packed power and state, rg + 100, cct / 100 and cctType. For example, power
 * 50, state 1, rg 0, cct 5600 and cctType 0 give 178, 100, 56, 0.
 */
fun LedState.sentCCTMeshCmd() : ByteArray {
    val cmd = ByteArray(4)
    cmd[0] = getPowerAndStete()
    cmd[1] = (this.rg + 100).toByte()
    cmd[2] = (this.cct / 100).toByte()
    cmd[3] = this.cctType.toByte()
    return cmd
}

/**
 * Builds four bytes: packed power and state, the hue high and low bytes, then sta; hue 300 gives
 * 0x01, 0x2C.
 */
fun LedState.sentHSIMeshCmd() : ByteArray {
    val cmd = ByteArray(4)
    cmd[0] = getPowerAndStete()
    cmd[1] = (this.hue shr 8).toByte()
    cmd[2] = (this.hue and 0xff).toByte()
    cmd[3] = this.sta.toByte()
    return cmd
}
/**
 * Unlike the other mesh payloads, this one has no packed power byte: it sends the low byte of each
 * of r, g, b, w and y, then state as a plain byte. A channel of 300 is sent as 44.
 */
fun LedState.sentRGBWYMeshCmd() : ByteArray {
    val cmd = ByteArray(6)
    cmd[0] = this.r.toByte()
    cmd[1] = this.g.toByte()
    cmd[2] = this.b.toByte()
    cmd[3] = this.w.toByte()
    cmd[4] = this.y.toByte()
    cmd[5] = this.state.toByte()
    return cmd
}

/**
 * Builds six bytes: packed power and state, hue high and low, sta, chipType and the id that
 * chipType selects. Unlike the Bluetooth CHIP frame, it does not send rg or cct.
 */
fun LedState.sentCHIPMeshCmd() : ByteArray{
    val cmd = ByteArray(6)
    cmd[0] = getPowerAndStete()
    cmd[1] = (this.hue shr 8).toByte()
    cmd[2] = (this.hue and 0xff).toByte()
    cmd[3] = this.sta.toByte()
    cmd[4] = this.chipType.toByte()
    if (this.chipType == 0)
        cmd[5] = this.chipRoscoID.toByte()
    else
        cmd[5] = this.chipLeeID.toByte()
    return cmd
}

/**
 * Builds eight bytes: packed power and state, hue as two bytes, sta, then xpos and ypos as two
 * bytes each, high byte first.
 */
fun LedState.sentXYMeshCmd() : ByteArray {
    val cmd = ByteArray(8)
    cmd[0] = getPowerAndStete()
    cmd[1] = (this.hue shr 8).toByte()
    cmd[2] = (this.hue and 0xff).toByte()
    cmd[3] = this.sta.toByte()
    cmd[4] = (this.xpos shr 8).toByte()
    cmd[5] = (this.xpos and 0xff).toByte()
    cmd[6] = (this.ypos shr 8).toByte()
    cmd[7] = (this.ypos and 0xff).toByte()
    return cmd
}

/**
 * Builds one piece of an FX mesh update, chosen by index, which creatMeshCmd takes from
 * operatType. Every piece starts from a five-byte header: packed power and state, minLight, speed,
 * the packed play options and a zero byte 4. Index 10 overwrites bytes 0–2 with the extra-effect
 * settings. Otherwise, per scene, index 0 usually grows the array and appends scene parameters
 * after byte 3, and index 1 trims or keeps the header. Index 2 and up reuse bytes 0–3 for colour
 * slot index − 2. getOpcode picks the matching opcode for the same index.
 */
fun LedState.sentFXMeshCmd(index:Int = 0) : ByteArray {
    val fxDetail = this.fxDetail
    var cmd = ByteArray(5)
    cmd[0] = getPowerAndStete()
    cmd[1] = fxDetail.minLight.toByte()
    cmd[2] = this.speed.toByte()
    // Uses the same packing as byte 19 of the FX frames: continuous (1), Loop (2 << 2 = 8), left
    // (0) and isMove 1 (64) give 73, which is 0x49.
    cmd[3] = (this.playType.ordinal or (fxDetail.loopType.ordinal shl 2) or (fxDetail.pixDirection.ordinal  shl  4) or (fxDetail.isMove shl 6)).toByte()
    // Index 10 reuses the header: bytes 0–2 become extra effect, count and ratio, bytes 3 and 4
    // stay as they are, and the payload stays five bytes.
    if (index == 10) {
        cmd[0] = fxDetail.addtionalEffectType.ordinal.toByte()
        cmd[1] = fxDetail.effectConut.toByte()
        cmd[2] = fxDetail.effectRatio.toByte()
    } else {
        // There is no modulo here, so sceneIndex must be 0–15 or the lookup throws
        // ArrayIndexOutOfBoundsException, which nothing in this function catches.
        when(eSceneType.values()[this.sceneIndex]){
            eSceneType.RGBLoop -> {
                // Index 0 builds twelve bytes: copyOf keeps the header's first four, then come
                // extra effect at 4, count at 5, ratio at 6, hueH at 7–8, hueL at 9–10 and sta at
                // 11. Other indexes apart from 2 return the unchanged five-byte header.
                if(index == 0) {
                    cmd = cmd.copyOf(12)
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] =( fxDetail.hueH shr 8).toByte()
                    cmd[8] = (fxDetail.hueH and 0xff).toByte()
                    cmd[9] = (fxDetail.hueL shr 8).toByte()
                    cmd[10] = (fxDetail.hueL and 0xff).toByte()
                    cmd[11] = fxDetail.sta.toByte()
                } else if (index == 2){
                    cmd[0] =( fxDetail.hueH shr 8).toByte()
                    cmd[1] = (fxDetail.hueH and 0xff).toByte()
                    cmd[2] = (fxDetail.hueL shr 8).toByte()
                    cmd[3] = (fxDetail.hueL and 0xff).toByte()
                    cmd[4] = fxDetail.sta.toByte()
                }
            }
            // Index 0 builds ten bytes, with extra effect, count and ratio at 4–6 and cctH / 100,
            // cctL / 100 and rg + 100 at 7–9. Index 1 gives the four-byte header.
            eSceneType.CCTLoop -> {
                if(index == 0) {
                    cmd = cmd.copyOf(10)
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] = (fxDetail.cctH / 100 ).toByte()
                    cmd[8] = (fxDetail.cctL / 100).toByte()
                    cmd[9] = (fxDetail.rg + 100 ).toByte()
                }  else if(index  == 1) {
                    cmd = cmd.copyOf(4)
                } else {
                    // Any index from 2 up overwrites bytes 0–2 with the CCT fields; byte 3 keeps
                    // the packed play options and byte 4 stays 0. cctH 6500 gives 65.
                    cmd[0] = (fxDetail.cctH / 100 ).toByte()
                    cmd[1] = (fxDetail.cctL / 100).toByte()
                    cmd[2] = (fxDetail.rg + 100 ).toByte()
                }
            }
            // For LightLoop, index 0 builds ten bytes, with extra effect, count and ratio at 4–6
            // and colour 0 at 7–8; byte 9 stays 0. Index 1 gives the four-byte header.
            eSceneType.LightLoop -> {
                if(index == 0) {
                    cmd = cmd.copyOf(10)
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    // Only the low 16 bits of convertToColor's value are sent, high byte first:
                    // low bits 0xABCD go out as 0xAB, then 0xCD.
                    cmd[7] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[8] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if(index  == 1) {
                    cmd = cmd.copyOf(4)
                } else {
                    // From index 2 on, the piece is one colour slot, index − 2, so index 2
                    // addresses colors[0] and index 6 addresses colors[4]. It holds the slot
                    // number, the light as a byte, the colour high byte and the colour low byte,
                    // with byte 4 left as 0.
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For Blink, index 0 builds seven bytes, with ratio at 4 and colour 0 at 5–6. Index 1
            // keeps five bytes and puts ratio in byte 4.
            eSceneType.Blink -> {
                if(index == 0) {
                    cmd = cmd.copyOf(7)
                    cmd[4] = fxDetail.effectRatio.toByte()
                    cmd[5] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[6] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if ( index == 1 ) {
                    cmd[4] = fxDetail.effectRatio.toByte()
                }else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // Pulse, TV, Chase, Flame, Weld and Micphone share one builder.
            eSceneType.Pulse,
            eSceneType.TV,
            eSceneType.Chase,
            eSceneType.Flame,
            eSceneType.Weld ,
            eSceneType.Micphone-> {
                // Index 0 and index 1 give the same six bytes: the header, then colour 0 at 4–5.
                if(index == 0 || index == 1) {
                    cmd = cmd.copyOf(6)
                    cmd[4] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[5] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For Thunder, index 0 builds seven bytes, with count / 10 at 4 and colour 0 at 5–6;
            // index 1 keeps five bytes with count / 10 at 4. The Bluetooth frame and the FX parser
            // use the count unscaled, at byte 9.
            eSceneType.Thunder -> {
                if(index == 0) {
                    cmd = cmd.copyOf(7)
                    // Integer division drops the remainder: a count of 55 sends 5.
                    cmd[4] = (fxDetail.count / 10).toByte()
                    cmd[5] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[6] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if(index == 1) {
                    cmd[4] = (fxDetail.count / 10).toByte()
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
           // Police ignores the index: byte 4 gets the colour ordinal, and byte 1, otherwise
           // minLight, gets the mode ordinal, in a five-byte payload.
           eSceneType.Police -> {
               cmd[4] = fxDetail.policeColor.ordinal.toByte()
               cmd[1] = fxDetail.policeMode.ordinal.toByte()
            }
            // For Party, index 0 builds fourteen bytes, with colors[4] at 4–5 and then
            // colors[0]..colors[3] at 6–13. Index 1 gives the four-byte header.
            eSceneType.Party -> {
                if(index == 0) {
                    cmd = cmd.copyOf(14)
                    cmd[4] = ((fxDetail.colors[4].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[5] = ((fxDetail.colors[4].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[6] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[7] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[8] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[9] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()

                    cmd[10] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[11] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()

                    cmd[12] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[13] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if (index == 1){
                    cmd = cmd.copyOf(4)
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For BadLamp, index 0 builds seven bytes, with qd at 4 and colour 0 at 5–6; index 1
            // keeps five bytes with qd at 4.
            eSceneType.BadLamp -> {
                if(index == 0) {
                    cmd = cmd.copyOf(7)
                    cmd[4] = fxDetail.qd.toByte()
                    cmd[5] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[6] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if (index == 1){
                    cmd[4] = fxDetail.qd.toByte()
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For Firework and Burst, index 0 builds fourteen bytes, with yj at 4 and colours 0–3
            // at 5–12; byte 13 stays 0. Index 1 gives five bytes with yj at 4, since copyOf(5)
            // keeps the length.
            eSceneType.Firework,
            eSceneType.Burst-> {
                if(index == 0) {
                    cmd = cmd.copyOf(14)
                    cmd[4] = fxDetail.yj.toByte()
                    cmd[5] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[6] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[7] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[8] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[9] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[10] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[11] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[12] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()

                } else if (index == 1){
                    cmd = cmd.copyOf(5)
                    cmd[4]= fxDetail.yj.toByte()
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }

        }
    }

    return cmd
}


/**
 * Uses the same piece scheme as sentFXMeshCmd, for FXP scenes. The scene index is reduced modulo
 * the eleven ePSceneType entries, so 12 selects CCTLoop. At index 0 and 1, Colors, Gradient,
 * Travel, Roll and Drive put their count or length in byte 1 in place of minLight.
 */
fun LedState.sentFXPMeshCmd(index:Int = 0) : ByteArray {
    val fxDetail = this.fxDetail
    var cmd = ByteArray(5)
    cmd[0] = getPowerAndStete()
    cmd[1] = fxDetail.minLight.toByte()
    cmd[2] = this.speed.toByte()
    cmd[3] = (this.playType.ordinal or (fxDetail.loopType.ordinal shl 2) or (fxDetail.pixDirection.ordinal  shl  4) or (fxDetail.isMove shl 6)).toByte()
    if (index == 10) {
        cmd[0] = fxDetail.addtionalEffectType.ordinal.toByte()
        cmd[1] = fxDetail.effectConut.toByte()
        cmd[2] = fxDetail.effectRatio.toByte()
    } else {
        when(ePSceneType.values()[this.scenePIndex % ePSceneType.values().size]){
            // Unlike the FX builder, index 1 trims RGBLoop to the four-byte header; index 3 and up
            // return the five-byte header unchanged.
            ePSceneType.RGBLoop -> {
                if(index == 0) {
                    cmd = cmd.copyOf(12)
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] =( fxDetail.hueH shr 8).toByte()
                    cmd[8] = (fxDetail.hueH and 0xff).toByte()
                    cmd[9] = (fxDetail.hueL shr 8).toByte()
                    cmd[10] = (fxDetail.hueL and 0xff).toByte()
                    cmd[11] = fxDetail.sta.toByte()
                } else if (index == 1){
                    cmd = cmd.copyOf(4)
                } else if (index == 2){
                    cmd[0] =( fxDetail.hueH shr 8).toByte()
                    cmd[1] = (fxDetail.hueH and 0xff).toByte()
                    cmd[2] = (fxDetail.hueL shr 8).toByte()
                    cmd[3] = (fxDetail.hueL and 0xff).toByte()
                    cmd[4] = fxDetail.sta.toByte()
                }
            }
            ePSceneType.CCTLoop -> {
                if(index == 0) {
                    cmd = cmd.copyOf(10)
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] = (fxDetail.cctH / 100 ).toByte()
                    cmd[8] = (fxDetail.cctL / 100).toByte()
                    cmd[9] = (fxDetail.rg + 100 ).toByte()
                }  else if(index  == 1) {
                    cmd = cmd.copyOf(4)
                } else {
                    cmd[0] = (fxDetail.cctH / 100 ).toByte()
                    cmd[1] = (fxDetail.cctL / 100).toByte()
                    cmd[2] = (fxDetail.rg + 100 ).toByte()
                }
            }
            ePSceneType.LightLoop -> {
                if(index == 0) {
                    cmd = cmd.copyOf(10)
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[8] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if(index  == 1) {
                    cmd = cmd.copyOf(4)
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For Colors, index 0 builds sixteen bytes: colorNumber at 1, extra effect, count and
            // ratio at 4–6, colours 0–3 at 7–14 and a zero byte 15. Index 1 gives four bytes with
            // colorNumber at 1.
            ePSceneType.Colors -> {
                if(index == 0) {
                    cmd = cmd.copyOf(16)
                    cmd[1] = fxDetail.colorNumber.toByte()
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[8] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[9] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[10] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[11] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[12] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[13] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[14] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if (index == 1){
                    cmd = cmd.copyOf(4)
                    cmd[1] = fxDetail.colorNumber.toByte()
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // Gradient matches Colors but in fifteen bytes, ending at colour 3's low byte.
            ePSceneType.Gradient -> {
                if(index == 0) {
                    cmd = cmd.copyOf(15)
                    cmd[1] = fxDetail.colorNumber.toByte()
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[8] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[9] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[10] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[11] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[12] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[13] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[14] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if (index == 1){
                    cmd = cmd.copyOf(4)
                    cmd[1] = fxDetail.colorNumber.toByte()
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For Travel, index 0 builds thirteen bytes: len at 1, extra effect, count and ratio
            // at 4–6, the two lights at 7–8, and colours 0 and 1 at 9–12. Index 1 gives four bytes
            // with len at 1.
            ePSceneType.Travel -> {
                if(index == 0) {
                    cmd = cmd.copyOf(13)
                    cmd[1] = fxDetail.len.toByte()
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] = (fxDetail.colors[0].light.toInt().toByte())
                    cmd[8] = (fxDetail.colors[1].light.toInt().toByte())
                    cmd[9] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[10] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[11] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[12] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if(index  == 1) {
                    cmd = cmd.copyOf(4)
                    cmd[1] = fxDetail.len.toByte()
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For Roll, index 0 builds twenty bytes: colorNumber at 1, extra effect, count and
            // ratio at 4–6, four lights at 7–10, four colours at 11–18 and a zero byte 19.
            ePSceneType.Roll -> {
                if(index == 0) {
                    cmd = cmd.copyOf(20)
                    cmd[1] = fxDetail.colorNumber.toByte()
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] = (fxDetail.colors[0].light.toInt().toByte())
                    cmd[8] = (fxDetail.colors[1].light.toInt().toByte())
                    cmd[9] = (fxDetail.colors[2].light.toInt().toByte())
                    cmd[10] = (fxDetail.colors[3].light.toInt().toByte())
                    cmd[11] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[12] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[13] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[14] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[15] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[16] = ((fxDetail.colors[2].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[17] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[18] = ((fxDetail.colors[3].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if (index == 1){
                    cmd = cmd.copyOf(4)
                    cmd[1] = fxDetail.colorNumber.toByte()
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For FlameP, index 0 builds fourteen bytes, with extra effect, count and ratio at 4–6
            // and two colours at 7–10; bytes 11–13 stay 0.
            ePSceneType.FlameP-> {
                if(index == 0) {
                    cmd = cmd.copyOf(14)
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                    cmd[7] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[8] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[9] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[10] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if (index == 1){
                    cmd = cmd.copyOf(4)
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
            // For Rainbow, index 0 builds seven bytes ending with extra effect, count and ratio,
            // index 1 gives the four-byte header, and other indexes give the five-byte header.
            ePSceneType.Rainbow -> {
                if(index == 0) {
                    cmd = cmd.copyOf(7)
                    cmd[4] = fxDetail.addtionalEffectType.ordinal.toByte()
                    cmd[5] = fxDetail.effectConut.toByte()
                    cmd[6] = fxDetail.effectRatio.toByte()
                } else if (index == 1){
                    cmd = cmd.copyOf(4)
                }
            }
            // For Drive, index 0 builds thirty-one bytes: lampsNumber at 1, shared colour 0 at 4–5
            // and its light at 6, then four six-byte driver blocks at 7, 13, 19 and 25. Each block
            // holds light, colour high, colour low, len, interval and speed, so the length is 7 +
            // 4 × 6 = 31.
            ePSceneType.Drive -> {
                if(index == 0) {
                    cmd = cmd.copyOf(31)
                    cmd[1] = fxDetail.lampsNumber.toByte()
                    cmd[4] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[5] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[6] = (fxDetail.colors[0].light.toInt().toByte())
                    cmd[7] = (fxDetail.drivers[0].color.light.toInt().toByte())
                    cmd[8] = ((fxDetail.drivers[0].color.convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[9] =  ((fxDetail.drivers[0].color.convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[10] =  (fxDetail.drivers[0].len.toInt().toByte())
                    cmd[11] = (fxDetail.drivers[0].interval.toInt().toByte())
                    cmd[12] =  (fxDetail.drivers[0].speed.toInt().toByte())
                    cmd[13] = (fxDetail.drivers[1].color.light.toInt().toByte())
                    cmd[14] = ((fxDetail.drivers[1].color.convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[15] = ((fxDetail.drivers[1].color.convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[16] = (fxDetail.drivers[1].len.toInt().toByte())
                    cmd[17] = (fxDetail.drivers[1].interval.toInt().toByte())
                    cmd[18] = (fxDetail.drivers[1].speed.toInt().toByte())
                    cmd[19] = (fxDetail.drivers[2].color.light.toInt().toByte())
                    cmd[20] = ((fxDetail.drivers[2].color.convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[21] = ((fxDetail.drivers[2].color.convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()

                    cmd[22] = (fxDetail.drivers[2].len.toInt().toByte())
                    cmd[23] = (fxDetail.drivers[2].interval.toInt().toByte())
                    cmd[24] = (fxDetail.drivers[2].speed.toInt().toByte())
                    cmd[25] = (fxDetail.drivers[3].color.light.toInt().toByte())
                    cmd[26] = ((fxDetail.drivers[3].color.convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[27] = ((fxDetail.drivers[3].color.convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[28] = (fxDetail.drivers[3].len.toInt().toByte())
                    cmd[29] = (fxDetail.drivers[3].interval.toInt().toByte())
                    cmd[30] = (fxDetail.drivers[3].speed.toInt().toByte())
                } else if(index == 1) {
                    cmd = cmd.copyOf(4)
                    cmd[1] = fxDetail.lampsNumber.toByte()
                } else if( index == 2) {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                } else if(index in 20..25) {
                    val endIndex =index-20
                    cmd = byteArrayOf(endIndex.toByte(),
                        fxDetail.drivers[endIndex].color.light.toInt().toByte(),
                        ((fxDetail.drivers[endIndex].color.convertToColor().toInt() and 0xFFFF) shr 8).toByte(),
                        (fxDetail.drivers[endIndex].color.convertToColor().toByte()),
                        (fxDetail.drivers[endIndex].len.toInt().toByte()),
                        (fxDetail.drivers[endIndex].interval.toInt().toByte()),
                        (fxDetail.drivers[endIndex].speed.toInt().toByte())
                    )
                }
            }
            // For Micphone, index 0 builds eight bytes, with colours 0 and 1 at 4–7; index 1 gives
            // the four-byte header.
            ePSceneType.Micphone -> {
                if(index == 0) {
                    cmd = cmd.copyOf(8)
                    cmd[4] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[5] = ((fxDetail.colors[0].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                    cmd[6] = ((fxDetail.colors[1].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[7] = (fxDetail.colors[1].convertToColor().toByte())
                } else if (index == 1){
                    cmd = cmd.copyOf(4)
                } else {
                    val endIndex =index-2
                    cmd[0] = endIndex.toByte()
                    cmd[1] = fxDetail.colors[endIndex].light.toInt().toByte()
                    cmd[2] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) shr 8).toByte()
                    cmd[3] = ((fxDetail.colors[endIndex].convertToColor().toInt() and 0xFFFF) and  0xFF).toByte()
                }
            }
        }
    }

    return cmd
}


/**
 * Chooses the payload by mode. FX and FXP get operatType as the piece index, MAC_ON, MAC_OFF and
 * FAV reuse the CCT payload, PICK reuses the HSL one, and an unknown mode yields 25 zero bytes.
 * The payload is hex-printed before it is returned. getOpcode gives the opcode for the same mode
 * and operatType.
 */
fun LedState.creatMeshCmd() : ByteArray {

    val cmd = when(getLampModeByValue(this.mode)){
        LampMode.CCT -> sentCCTMeshCmd()
        LampMode.HSL -> sentHSIMeshCmd()
        LampMode.FX -> sentFXMeshCmd(this.operatType)
        LampMode.FXP -> sentFXPMeshCmd(this.operatType)
        LampMode.MAC_ON -> sentCCTMeshCmd()
        LampMode.MAC_OFF -> sentCCTMeshCmd()
        LampMode.FAV -> sentCCTMeshCmd()
        LampMode.PICK -> sentHSIMeshCmd()
        LampMode.CHIP -> sentCHIPMeshCmd()
        LampMode.XY -> sentXYMeshCmd()
        LampMode.RGBWY -> sentRGBWYMeshCmd()
        null -> ByteArray(25)
    }

    printUnsignedHex(cmd)
    return cmd
}

/**
 * Builds the Bluetooth frame for the mode, then patches in three things that every builder above
 * leaves free. These are bit 7 of byte 2 when state is 1, groupPixLen at 20–21 and startPixPos at
 * 22–23, each high byte first. An unknown mode gets 25 zero bytes with just these patches and no
 * HEAD or TAIL.
 */
fun LedState.createBluetoothCmd(groupPixLen: Int, startPixPos:Int) : ByteArray {
    println("createBluetoothCmd groupPixLen=${groupPixLen} startPixPos=${startPixPos}")
    val cmd = when(getLampModeByValue(this.mode)){
        LampMode.CCT ->  sentCCTBluetoothCmd()
        LampMode.HSL ->  sentHSIBluetoothCmd()
        LampMode.FX ->  sentFXBluetoothCmd()
        LampMode.FXP ->  sentFXPBluetoothCmd()
        LampMode.MAC_ON ->  sentCCTBluetoothCmd()
        LampMode.MAC_OFF ->  sentCCTBluetoothCmd()
        LampMode.FAV ->  sentCCTBluetoothCmd()
        LampMode.PICK ->  sentHSIBluetoothCmd()
        LampMode.CHIP -> sentCHIPBluetoothCmd()
        LampMode.XY -> sentXYBluetoothCmd()
        LampMode.RGBWY -> sentRGBWYBluetoothCmd()
        null -> ByteArray(25)
    }
    // Adds 128 to the mode byte: mode 23 becomes 151, stored as -105. Any state other than 1
    // leaves the byte as it is.
    if(this.state == 1)  cmd[2] = (cmd[2] +(1 * 128 )).toByte()
    //group pix len

    cmd[20] = ((groupPixLen and 0xFFFF) shr 8 ).toByte()
    // Each value is masked to 16 bits and split: groupPixLen 300 gives 0x01 at byte 20 and 0x2C at
    // byte 21, and startPixPos fills 22–23 the same way.
    cmd[21] =(groupPixLen and 0xFF).toByte()
    //start pix len

    cmd[22] = ((startPixPos and 0xFFFF) shr 8 ).toByte()
    cmd[23] = (startPixPos and 0xFF).toByte()

    printUnsignedHex(cmd)
    return cmd
}

/**
 * Prints each byte as two lowercase hex digits separated by spaces; the mask turns -17 into 239,
 * shown as ef.
 */
fun printUnsignedHex(byteArray: ByteArray){
    val builder = StringBuilder()
    byteArray.forEach { value ->
        var hex = (value.toInt().and(0x000000FF)).toString(16)
        // Single-digit values get a leading zero: 5 prints as 05.
        if (hex.length == 1) {
            hex = "0" + hex
        }
        builder.append((hex))
        builder.append(" ")
    }
    println(builder.toString())
}

/**
 * Uses the frame start that every Bluetooth builder shares: HEAD at 0, byte 1 as the frame length
 * minus one (0x18 = 24 here, 40 in the 41-byte frames), mode at 2, power at both 4 and 5, and TAIL
 * at 24. The CCT fields follow the layout the parser reads: rg + 100 at 6, cct / 100 at 7, cctType
 * at 8, and r, g and b at 9–14.
 */
fun LedState.sentCCTBluetoothCmd() : ByteArray {
    var cmd = ByteArray(25)
    cmd[0] = HEAD.toByte()
    cmd[1] = 0x18.toByte()
    cmd[2] = this.mode.toByte()
    cmd[4] = this.power.toByte()
    cmd[5] = this.power.toByte()
    cmd[6] = (this.rg + 100 ). toByte()
    cmd[7] = (this.cct / 100).toByte()
    cmd[8] = this.cctType.toByte()

    // ushr 8 gives the high byte and toByte gives the low 8 bits; the 0xFFFF mask leaves those 8
    // bits unchanged. An r of 300 sends 0x01, 0x2C.
    cmd[9] = (this.r ushr 8 ).toByte()
    cmd[10] = (this.r and  0xFFFF).toByte()
    cmd[11] = (this.g ushr 8 ).toByte()
    cmd[12] = (this.g and  0xFFFF).toByte()
    cmd[13] = (this.b ushr 8 ).toByte()
    cmd[14] = (this.b and  0xFFFF).toByte()
    cmd[24] = TAIL.toByte()
    return cmd
}

/**
 * HSL frame: hue at 7–8 and sta at 9, where the parser reads them. Byte 6 gets rg as is, without
 * the +100 offset of the CCT and CHIP frames, and the parser does not read it.
 */
fun LedState.sentHSIBluetoothCmd() : ByteArray {
    var cmd = ByteArray(25)
    cmd[0] = HEAD.toByte()
    cmd[1] = 0x18.toByte()
    cmd[2] = this.mode.toByte()
    cmd[4] = this.power.toByte()
    cmd[5] = this.power.toByte()
    cmd[6] = this.rg.toByte()
    cmd[7] = (this.hue ushr 8).toByte()
    cmd[8] = (this.hue).toByte()
    cmd[9] = this.sta.toByte()
    cmd[24] = TAIL.toByte()
    println("hue = $hue  ${cmd.get(6)} $cmd[7]")
    return cmd
}


/**
 * RGBWY frame: r, g, b, w and y as high-low pairs at 7–16; byte 6 stays 0.
 */
fun LedState.sentRGBWYBluetoothCmd() : ByteArray {
    var cmd = ByteArray(25)
    cmd[0] = HEAD.toByte()
    cmd[1] = 0x18.toByte()
    cmd[2] = this.mode.toByte()
    cmd[4] = this.power.toByte()
    cmd[5] = this.power.toByte()
    cmd[7] = (this.r shr 8).toByte()
    cmd[8] = this.r.toByte()
    cmd[9] = (this.g shr 8).toByte()
    cmd[10] = this.g.toByte()
    cmd[11] = (this.b shr 8).toByte()
    cmd[12] = this.b.toByte()
    cmd[13] = (this.w shr 8).toByte()
    cmd[14] = this.w.toByte()
    cmd[15] = (this.y shr 8).toByte()
    cmd[16] = this.y.toByte()
    cmd[24] = TAIL.toByte()
    return cmd
}

/**
 * XY frame: xpos at 7–8, ypos at 9–10, hue at 11–12 and sta at 13, matching the XY parser.
 */
fun LedState.sentXYBluetoothCmd() : ByteArray {
    var cmd = ByteArray(25)
    cmd[0] = HEAD.toByte()
    cmd[1] = 0x18.toByte()
    cmd[2] = this.mode.toByte()
    cmd[4] = this.power.toByte()
    cmd[5] = this.power.toByte()
    cmd[7] = (this.xpos shr 8).toByte()
    cmd[8] = this.xpos.toByte()
    cmd[9] = (this.ypos shr 8).toByte()
    cmd[10] = this.ypos.toByte()

    cmd[11] = (this.hue shr 8).toByte()
    cmd[12] = this.hue.toByte()
    cmd[13] = this.sta.toByte()
    cmd[24] = TAIL.toByte()
    println("xpos ${this.xpos}  ypos ${this.ypos}")
    return cmd
}

/**
 * CHIP frame: byte 3 fixed at 1, rg + 100 at 7, cct / 100 at 8, chipType at 9, the selected id at
 * 10, hue at 11–12 and sta at 13. The parser reads 7–13 the same way.
 */
fun LedState.sentCHIPBluetoothCmd() : ByteArray {
    var cmd = ByteArray(25)
    cmd[0] = HEAD.toByte()
    cmd[1] = 0x18.toByte()
    cmd[2] = this.mode.toByte()
    cmd[3] = 0x01.toByte()
    cmd[4] = this.power.toByte()
    cmd[5] = this.power.toByte()

    cmd[7] = (this.rg + 100 ). toByte()
    cmd[8] = (this.cct / 100).toByte()

    cmd[9] = this.chipType.toByte()
    cmd[10] =  (if (this.chipType == 0) this.chipRoscoID else this.chipLeeID).toByte()

    cmd[11] = (this.hue shr 8).toByte()
    cmd[12] = this.hue.toByte()

    cmd[13] = this.sta.toByte()
    cmd[24] = TAIL.toByte()
    return cmd
}

/**
 * FX frame: scene index at 3, power at 4 and 5, speed at 6 and packed play options at 19, with
 * scene fields from 7 at the offsets parseFXCmdToLedState reads. LightLoop, TV, Flame and Micphone
 * overwrite byte 4 with minLight, which the parser reads from byte 4 for every scene.
 */
fun LedState.sentFXBluetoothCmd() : ByteArray {
    val fxDetail = this.fxDetail
    var cmd = ByteArray(25)
    cmd[0] = HEAD.toByte()
    cmd[1] = 0x18.toByte()
    cmd[2] = this.mode.toByte()
    cmd[3] = this.sceneIndex.toByte()

    cmd[4] = this.power.toByte()
    cmd[5] = this.power.toByte()
    cmd[6] = this.speed.toByte()

    println("ledState.playType ${this.playType}  ${this.playType.ordinal}")
    cmd[19] = (this.playType.ordinal or (fxDetail.loopType.ordinal shl 2) or (fxDetail.pixDirection.ordinal  shl  4) or (fxDetail.isMove shl 6)).toByte()
    cmd[24] = TAIL.toByte()
    // sceneIndex must be 0–15; a larger value throws here and is not caught.
    when(eSceneType.values()[this.sceneIndex]){
            eSceneType.RGBLoop -> {
                cmd[7] = fxDetail.addtionalEffectType.ordinal.toByte()
                cmd[8] = fxDetail.effectConut.toByte()
                cmd[9] = fxDetail.effectRatio.toByte()
                cmd[10] =( fxDetail.hueH shr 8).toByte()
                cmd[11] = fxDetail.hueH.toByte()
                cmd[12] = (fxDetail.hueL shr 8).toByte()
                cmd[13] = fxDetail.hueL.toByte()
                cmd[14] = fxDetail.sta.toByte()
            }
            eSceneType.CCTLoop -> {
                cmd[7] = fxDetail.addtionalEffectType.ordinal.toByte()
                cmd[8] = fxDetail.effectConut.toByte()
                cmd[9] = fxDetail.effectRatio.toByte()
                cmd[10] = (fxDetail.cctH / 100 ).toByte()
                cmd[11] = (fxDetail.cctL / 100).toByte()
                cmd[12] = (fxDetail.rg + 100 ).toByte()
            }
            eSceneType.LightLoop -> {
                cmd[4] = fxDetail.minLight.toByte()
                cmd[7] = fxDetail.addtionalEffectType.ordinal.toByte()
                cmd[8] = fxDetail.effectConut.toByte()
                cmd[9] = fxDetail.effectRatio.toByte()
                // Sends the colour as two bytes: the high byte of its low 16 bits, then the
                // value's low byte.
                cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[11] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            }
            eSceneType.Blink -> {
                cmd[7] = fxDetail.addtionalEffectType.ordinal.toByte()
                cmd[8] = (fxDetail.effectConut).toByte()
                cmd[9] = (fxDetail.effectRatio).toByte()
                cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[11] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            }
            eSceneType.Pulse -> {
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            }
            // Thunder sends its colour at 7–8 and the count unscaled at 9, whereas the mesh
            // payload sends count / 10.
            eSceneType.Thunder -> {
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
                cmd[9] = ((fxDetail.count)).toByte()
            }
            // Police sends the colour ordinal at 7 and the mode ordinal at 8.
            eSceneType.Police -> {
                cmd[7] = ((fxDetail.policeColor.ordinal)).toByte()
                cmd[8] = ((fxDetail.policeMode.ordinal)).toByte()
            }
            eSceneType.TV -> {
                cmd[4] = fxDetail.minLight.toByte()
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort()  and  0xFFFFu).toByte()
            }
            eSceneType.Chase -> {
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort()  and  0xFFFFu).toByte()
            }
            eSceneType.Flame -> {
                cmd[4] = fxDetail.minLight.toByte()
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            }
            // Party sends five colours at 7–16 in slot order, unlike the mesh payload, which puts
            // colors[4] first.
            eSceneType.Party -> {
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
                cmd[9] = ((fxDetail.colors[1].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[10] = (fxDetail.colors[1].convertToUShort() and  0xFFFFu).toByte()

                cmd[11] = ((fxDetail.colors[2].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[12] = (fxDetail.colors[2].convertToUShort() and  0xFFFFu).toByte()

                cmd[13] = ((fxDetail.colors[3].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[14] = (fxDetail.colors[3].convertToUShort() and  0xFFFFu).toByte()

                cmd[15] = ((fxDetail.colors[4].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[16] = (fxDetail.colors[4].convertToUShort() and  0xFFFFu).toByte()
            }
            // BadLamp sends its colour at 7–8, a zero byte 9 and qd at 10.
            eSceneType.BadLamp -> {
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
                cmd[10] = (fxDetail.qd).toByte()
            }
            // Firework sends four colours at 7–14 and yj at 15; Burst sends one colour and the
            // same yj byte.
            eSceneType.Firework -> {
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
                cmd[9] = ((fxDetail.colors[1].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[10] = (fxDetail.colors[1].convertToUShort() and  0xFFFFu).toByte()

                cmd[11] = ((fxDetail.colors[2].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[12] = (fxDetail.colors[2].convertToUShort() and  0xFFFFu).toByte()

                cmd[13] = ((fxDetail.colors[3].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[14] = (fxDetail.colors[3].convertToUShort() and  0xFFFFu).toByte()

                cmd[15] = (fxDetail.yj).toByte()
            }
            eSceneType.Burst -> {
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()

                cmd[15] = (fxDetail.yj).toByte()
            }
            eSceneType.Weld -> {
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            }
            eSceneType.Micphone -> {
                cmd[4] = fxDetail.minLight.toByte()
                cmd[7] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
                cmd[8] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            }
        }

    return cmd
}

/**
 * FXP frame: the header matches the FX frame but with scenePIndex at 3, and extra effect, count
 * and ratio at 7–9 for every scene except Drive, which reuses 7–9 for driver 0. Scene fields start
 * at 10, matching parsePFXCmdToLedState. scenePIndex is used without the modulo that the mesh
 * builder applies.
 */
fun LedState.sentFXPBluetoothCmd() : ByteArray {
    val fxDetail = this.fxDetail
    var cmd = ByteArray(25)
    cmd[0] = HEAD.toByte()
    cmd[1] = 0x18.toByte()
    cmd[2] = this.mode.toByte()
    cmd[3] = this.scenePIndex.toByte()

    cmd[4] = this.power.toByte()
    cmd[5] = this.power.toByte()
    cmd[6] = this.speed.toByte()
    cmd[7] = fxDetail.addtionalEffectType.ordinal.toByte()
    cmd[8] = fxDetail.effectConut.toByte()
    cmd[9] = fxDetail.effectRatio.toByte()
    cmd[19] = (this.playType.ordinal or (fxDetail.loopType.ordinal shl 2) or (fxDetail.pixDirection.ordinal  shl  4) or (fxDetail.isMove shl 6)).toByte()
    cmd[24] = TAIL.toByte()
    when(ePSceneType.values()[this.scenePIndex]) {
        ePSceneType.RGBLoop -> {
            cmd[10] =( fxDetail.hueH shr 8).toByte()
            cmd[11] = fxDetail.hueH.toByte()
            cmd[12] = (fxDetail.hueL shr 8).toByte()
            cmd[13] = fxDetail.hueL.toByte()
            cmd[14] = fxDetail.sta.toByte()
        }
        ePSceneType.CCTLoop -> {
            cmd[10] = (fxDetail.cctH / 100 ).toByte()
            cmd[11] = (fxDetail.cctL / 100).toByte()
            cmd[12] = (fxDetail.rg + 100 ).toByte()
        }
        ePSceneType.LightLoop -> {
            cmd[4] = fxDetail.minLight.toByte()
            cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[11] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
        }
        ePSceneType.Colors -> {
            cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[11] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            cmd[12] = ((fxDetail.colors[1].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[13] = (fxDetail.colors[1].convertToUShort() and  0xFFFFu).toByte()

            cmd[14] = ((fxDetail.colors[2].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[15] = (fxDetail.colors[2].convertToUShort() and  0xFFFFu).toByte()

            cmd[16] = ((fxDetail.colors[3].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[17] = (fxDetail.colors[3].convertToUShort() and  0xFFFFu).toByte()

            cmd[18] = fxDetail.colorNumber.toByte()
        }
        ePSceneType.Gradient-> {
            cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[11] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            cmd[12] = ((fxDetail.colors[1].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[13] = (fxDetail.colors[1].convertToUShort() and  0xFFFFu).toByte()

            cmd[14] = ((fxDetail.colors[2].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[15] = (fxDetail.colors[2].convertToUShort() and  0xFFFFu).toByte()

            cmd[16] = ((fxDetail.colors[3].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[17] = (fxDetail.colors[3].convertToUShort() and  0xFFFFu).toByte()
            cmd[18] =fxDetail.colorNumber.toByte()
        }
        // Travel sends colours at 10–13, lights at 14–15 and len at 16.
        ePSceneType.Travel -> {
            cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[11] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            cmd[12] = ((fxDetail.colors[1].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[13] = (fxDetail.colors[1].convertToUShort() and  0xFFFFu).toByte()

            cmd[14] = fxDetail.colors[0].lightByte
            cmd[15] = fxDetail.colors[1].lightByte

            cmd[16] = fxDetail.len.toByte()

        }
        // Roll grows the frame to 41 bytes: the TAIL at 24 is cleared first, byte 1 becomes 40,
        // TAIL moves to 40, and the four lights go in 25–28, where the parser reads them.
        ePSceneType.Roll -> {
            cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[11] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            cmd[12] = ((fxDetail.colors[1].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[13] = (fxDetail.colors[1].convertToUShort() and  0xFFFFu).toByte()

            cmd[14] = ((fxDetail.colors[2].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[15] = (fxDetail.colors[2].convertToUShort() and  0xFFFFu).toByte()

            cmd[16] = ((fxDetail.colors[3].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[17] = (fxDetail.colors[3].convertToUShort() and  0xFFFFu).toByte()

            cmd[18] = fxDetail.colorNumber.toByte()

            // Cleared before copyOf so that the grown frame does not keep a TAIL in the middle.
            cmd[24] = 0
            cmd = cmd.copyOf(41)
            cmd[1] = 40
            cmd[40] = TAIL.toByte()
            cmd[25] = fxDetail.colors[0].lightByte
            cmd[26] = fxDetail.colors[1].lightByte
            cmd[27] = fxDetail.colors[2].lightByte
            cmd[28] = fxDetail.colors[3].lightByte
        }

        ePSceneType.FlameP-> {
            cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[11] = (fxDetail.colors[0].convertToUShort() and  0xFFFFu).toByte()
            cmd[12] = ((fxDetail.colors[1].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[13] = (fxDetail.colors[1].convertToUShort() and  0xFFFFu).toByte()
        }

        ePSceneType.Rainbow -> {}
        // Drive: byte 4 becomes power and byte 5 becomes lampsNumber, replacing the duplicated
        // power. Drivers 0 and 1 fill 7–18, each as light, colour high, colour low, len, interval
        // and speed. The frame then grows to 41 bytes for the shared colour at 25–26 and drivers 2
        // and 3 at 27–38; byte 39 stays 0.
        ePSceneType.Drive -> {
            cmd[4] = power.toByte()
            cmd[5] = fxDetail.lampsNumber.toByte()


            cmd[7] = fxDetail.drivers[0].color.lightByte
            cmd[8] = ((fxDetail.drivers[0].color.convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[9] =  fxDetail.drivers[0].color.convertToUShort().toByte()

            // Driver len, interval and speed go as one raw byte each, as the parser and the mesh
            // command take them.
            cmd[10] =  (fxDetail.drivers[0].len.toInt().toByte())



            cmd[11] = (fxDetail.drivers[0].interval.toInt().toByte())
            cmd[12] =  (fxDetail.drivers[0].speed.toInt().toByte())
            cmd[13] = fxDetail.drivers[1].color.lightByte
            cmd[14] = ((fxDetail.drivers[1].color.convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[15] =  fxDetail.drivers[1].color.convertToUShort().toByte()

            cmd[16] = (fxDetail.drivers[1].len.toInt().toByte())
            cmd[17] = (fxDetail.drivers[1].interval.toInt().toByte())
            cmd[18] =  (fxDetail.drivers[1].speed.toInt().toByte())
            cmd[24] = 0
            cmd = cmd.copyOf(41)
            cmd[1] = 40
            cmd[40] = TAIL.toByte()
            cmd[25] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[26] =  fxDetail.colors[0].convertToUShort().toByte()

            cmd[27] = fxDetail.drivers[2].color.lightByte
            cmd[28] = ((fxDetail.drivers[2].color.convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[29] =  fxDetail.drivers[2].color.convertToUShort().toByte()

            cmd[30] = (fxDetail.drivers[2].len.toInt().toByte())
            cmd[31] = (fxDetail.drivers[2].interval.toInt().toByte())
            cmd[32] =  (fxDetail.drivers[2].speed.toInt().toByte())
            cmd[33] = fxDetail.drivers[3].color.lightByte
            cmd[34] = ((fxDetail.drivers[3].color.convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[35] =  fxDetail.drivers[3].color.convertToUShort().toByte()

            cmd[36] = (fxDetail.drivers[3].len.toInt().toByte())
            cmd[37] = (fxDetail.drivers[3].interval.toInt().toByte())
            cmd[38] =  (fxDetail.drivers[3].speed.toInt().toByte())
        }
        // Micphone sets byte 4 to minLight and sends colours 0 and 1 at 10–13.
        ePSceneType.Micphone -> {
            cmd[4] = fxDetail.minLight.toByte()
            cmd[10] = ((fxDetail.colors[0].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[11] = (fxDetail.colors[0].convertToUShort()).toByte()
            cmd[12] = ((fxDetail.colors[1].convertToUShort().toInt() and 0xFFFF) shr 8).toByte()
            cmd[13] = (fxDetail.colors[1].convertToUShort()).toByte()
        }
    }

    return cmd
}

/**
 * Returns the opcode for a mesh payload, chosen from mode and operatType, with 0xC0 OR-ed in so
 * the top two bits are always set. HSL gives 0x01, RGBWY 0x1D, CHIP 0x1F and XY 0x1E; modes
 * without a branch give 0xC0 alone. Call it on the same state that creatMeshCmd used, since both
 * read operatType.
 */
fun LedState.getOpcode(): UByte {
    val index = this.operatType
    var opcode: UByte? = null
    when(getLampModeByValue(this.mode)){
        LampMode.HSL -> opcode =  1u
        LampMode.RGBWY -> opcode =  0x1Du
        LampMode.CHIP -> opcode =  0x1Fu
        LampMode.XY -> opcode =  0x1Eu
        LampMode.FX ->{
            // For FX, indexes below 2 send sceneIndex + 2 (scene 3 gives 5 | 0xC0 = 0xC5) and
            // index 10 sends 0xE4. Otherwise RGBLoop sends 0x21, CCTLoop sends 0x22 and every
            // other scene sends 0x33.
            opcode =  if (index <  2) {
            (this.sceneIndex + 2).toUByte()
            } else if (index ==  10){
                0xe4u
            } else if (this.sceneIndex == eSceneType.RGBLoop.ordinal) {
                0x21u
            } else if (this.sceneIndex == eSceneType.CCTLoop.ordinal) {
                0x22u
            } else {
                0x33u
            }
        }
        // For FXP, indexes below 2 send scenePIndex + 18 (Drive, scene 9, gives 27 | 0xC0 = 0xDB),
        // and later pieces follow the FX rules. Drive is the exception: it uses 0x33 for index 2
        // and 0x2F for its other indexes, such as the driver pieces 20–25.
        LampMode.FXP ->{
            opcode =if (index <  2) {
                ((this.scenePIndex + 18).toUByte())
            } else if (index ==  10){
                0xe4u
            } else if (this.scenePIndex == ePSceneType.RGBLoop.ordinal) {
                0x21u
            } else if (this.scenePIndex == ePSceneType.CCTLoop.ordinal) {
                0x22u
            } else if( this.scenePIndex == ePSceneType.Drive.ordinal ) {
                if (index == 2) 0x33u else 0x2fu
            } else {
                0x33u
            }
        }
        // every other mode uses opcode 0
        else -> {}
    }

    println(" modeID = ${this.mode} fxID = ${(this.sceneIndex + 2).toUByte()} opcode = 0x${(opcode ?: 0x00u).toString(16)}  index = $index")
    // 0x21 | 0xC0 gives 0xE1, while 0xE4 already has both bits set and stays 0xE4.
    return (opcode ?: 0x00u) or 0xC0u
}
