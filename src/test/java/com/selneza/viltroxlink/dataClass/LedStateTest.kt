/*
 * Checks LedState's three encodings. createBluetoothCmd builds a frame that cmdToLedState reads
 * back. toJson and jsonDecodeToLedState round-trip the state. creatMeshCmd and getOpcode build the
 * mesh parameters and opcode. state() builds the plain modes, and fxState builds every effect of
 * FX and FXP with each effect field set away from its default. That way a field dropped by an
 * encoding shows up as a mismatch.
 */
package com.selneza.viltroxlink.dataClass

import com.selneza.viltroxlink.Lamp.LampMode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalUnsignedTypes::class)
@RunWith(RobolectricTestRunner::class)
class LedStateTest {
    /**
     * Power 70 and state 1 are set before init runs, so a test's init block can override them.
     */
    private fun state(mode: LampMode, init: LedState.() -> Unit = {}) = LedState().apply {
        this.mode = mode.value
        power = 70
        state = 1
        init()
    }

    /** An effect state whose every effect field differs from the defaults. */
    private fun fxState(mode: LampMode, scene: Int) = state(mode) {
        // FX effects take their index in sceneIndex and FXP effects in scenePIndex. The other
        // index keeps its default.
        if (mode == LampMode.FX) sceneIndex = scene else scenePIndex = scene
        speed = 50
        playType = ePlayType.once
        fxDetail.apply {
            loopType = eLoopType.nOnce; pixDirection = ePixDirection.center; isMove = 1
            addtionalEffectType = eAddtionalEffectType.blinkRandom; effectConut = 30; effectRatio = 40
            hueH = 300; hueL = 20; sta = 80; cctH = 6500; cctL = 2700; rg = -10; minLight = 33
            count = 30; policeColor = ePoliceColor.blueWihte; policeMode = ePoliceMode.three
            qd = 60; yj = 20; len = 12; colorNumber = 3; lampsNumber = 2
            // Each colour gets a hue of 40 × i + 10 (10, 50, 90…) and a light of 50 + i, so a
            // swapped or missing colour is caught. Colour 4 is then made a CCT colour.
            colors.forEachIndexed { i, c -> c.colorType = eColorType.COLOR; c.hue = 40f * i + 10; c.sta = 60f; c.light = 50f + i }
            colors[4].colorType = eColorType.CCT; colors[4].cct = 4300f; colors[4].rg = 20f
            drivers.forEachIndexed { i, d -> d.speed = 10f + i; d.interval = 60f; d.len = 5f; d.color.hue = 90f; d.color.light = 80f }
        }
    }

    /**
     * 120 and 3 go in as groupPixLen and startPixPos, the two lamp values that sendLedState
     * passes.
     */
    private fun frameOf(s: LedState) = s.createBluetoothCmd(120, 3)
    /**
     * toUByteArray needs the ExperimentalUnsignedTypes opt-in declared on the class.
     */
    private fun readBack(s: LedState) = cmdToLedState(frameOf(s).toUByteArray())

    @Test
    fun everyModeAndEffectSceneSurvivesTheBluetoothFrameAndJson() {
        val states = listOf(
            state(LampMode.CCT) { rg = -10; cct = 5600; cctType = 2; r = 300; g = 2; b = 511 },
            state(LampMode.HSL) { hue = 300; sta = 80 },
            state(LampMode.RGBWY) { r = 1000; g = 2; b = 3; w = 400; y = 5 },
            state(LampMode.XY) { xpos = 3127; ypos = 3290; hue = 200; sta = 60 },
            state(LampMode.CHIP) { rg = -10; cct = 5600; chipType = 1; chipLeeID = 17; hue = 45; sta = 90 },
        ) + eSceneType.values().map { fxState(LampMode.FX, it.ordinal) } +
            ePSceneType.values().map { fxState(LampMode.FXP, it.ordinal) }
        for (s in states) {
            val back = readBack(s)
            // Rebuilding the frame from the read-back state and comparing bytes covers every field
            // the frame carries without naming each one.
            assertArrayEquals("mode ${s.mode} scene ${s.sceneIndex}/${s.scenePIndex}", frameOf(s), frameOf(back))
            // speed is compared only for modes 2 and up. Below that, both sides become null and
            // the entry always matches.
            assertEquals(listOf(s.state, s.power, s.mode, s.speed.takeIf { s.mode >= 2 }),
                listOf(back.state, back.power, back.mode, back.speed.takeIf { s.mode >= 2 }))
            val json = s.toJson()
            assertNotEquals("", json)
            // Encoding the decoded state must give the same text, so no field is lost or changed
            // by the JSON.
            assertEquals(json, json.jsonDecodeToLedState().toJson())
        }
        val values = { s: LedState -> listOf(s.rg, s.cct, s.cctType, s.r, s.g, s.b, s.w, s.y, s.hue, s.sta, s.xpos, s.ypos, s.chipType, s.chipLeeID) }
        // The first five states are the plain modes. Their colour values must come back one by
        // one, which the frame comparison cannot show if both frames dropped a field.
        states.take(5).forEach { assertEquals(values(it), values(readBack(it))) }
    }

    @Test
    fun effectValuesReadBackOnTheirOwnScale() {
        for (mode in listOf(LampMode.FX, LampMode.FXP)) {
            val loop = readBack(fxState(mode, eSceneType.CCTLoop.ordinal)).fxDetail
            // The CCT loop's 6500, 2700 and -10 come back as the same numbers for both FX and FXP.
            assertEquals(listOf(6500, 2700, -10), listOf(loop.cctH, loop.cctL, loop.rg))
        }
        val blink = readBack(fxState(LampMode.FX, eSceneType.Blink.ordinal))
        assertEquals(eAddtionalEffectType.blinkRandom, blink.fxDetail.addtionalEffectType)
        val mic = readBack(fxState(LampMode.FXP, ePSceneType.Micphone.ordinal)).fxDetail
        // Hues 10 and 50 come from 40 × i + 10. Counts 30 and 40 are effectConut and effectRatio
        // as set.
        assertEquals(listOf(10f, 50f, 30, 40), listOf(mic.colors[0].hue, mic.colors[1].hue, mic.effectConut, mic.effectRatio))
        val travel = readBack(fxState(LampMode.FXP, ePSceneType.Travel.ordinal)).fxDetail
        // Lights 50 and 51 come from 50 + i.
        assertEquals(listOf(50f, 51f), listOf(travel.colors[0].light, travel.colors[1].light))
        val drive = readBack(fxState(LampMode.FXP, ePSceneType.Drive.ordinal)).fxDetail
        // Four drivers are expected. Driver i reads back speed 10 + i, interval 60, len 5, light
        // 80 and hue 90.
        assertEquals((0..3).map { listOf(10f + it, 60f, 5f, 80f, 90f) },
            drive.drivers.map { listOf(it.speed, it.interval, it.len, it.color.light, it.color.hue) })
    }

    @Test
    fun meshCommandsAndOpcodesFollowTheBuilder() {
        val fx = fxState(LampMode.FX, eSceneType.RGBLoop.ordinal)
        // Four small values packed at bits 0, 2, 4 and 6: 2 + 4 + 32 + 64 = 102.
        val flags = 2 or (1 shl 2) or (2 shl 4) or (1 shl 6)
        val cases = listOf(
            Triple(state(LampMode.CCT) { rg = -10; cct = 5600; cctType = 2 }, listOf(70 + 128, 90, 56, 2), 0xC0),
            Triple(state(LampMode.HSL) { hue = 300; sta = 80 }, listOf(70 + 128, 0x01, 0x2C, 80), 0xC1),
            Triple(fx, listOf(70 + 128, 33, 50, flags, 2, 30, 40, 0x01, 0x2C, 0, 20, 80), 0xC2),
            Triple(fxState(LampMode.FX, 0).apply { operatType = 10 }, listOf(2, 30, 40, flags, 0), 0xE4),
        )
        for ((s, bytes, opcode) in cases) {
            assertEquals(bytes.map { it.toByte() }, s.creatMeshCmd().toList())
            // getOpcode returns a UByte, so the expected Int is converted before comparing.
            assertEquals(opcode.toUByte(), s.getOpcode())
        }
    }
}
