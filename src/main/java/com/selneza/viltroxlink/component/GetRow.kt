/*
 * Builds one rounded grey card of an effect's settings, choosing its content from rowType. The
 * content can be plain sliders, two-thumb hue and CCT ranges, rows of option chips, a move switch,
 * a reset button, or bars showing colour and driver slots. Each control writes straight into a
 * ViltroxViewModel property, and each bar passes its slot index to the view model's click handler.
 * Private helpers give sliders an integer readout, options a chip row chosen by index, and bars a
 * label with a colour sample from fxColorToColor.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.dataClass.FX_Color
import com.selneza.viltroxlink.dataClass.eAddtionalEffectType
import com.selneza.viltroxlink.dataClass.eColorType
import com.selneza.viltroxlink.dataClass.eLoopType
import com.selneza.viltroxlink.dataClass.ePixDirection
import com.selneza.viltroxlink.dataClass.ePoliceColor
import com.selneza.viltroxlink.dataClass.ePoliceMode
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

/**
 * One row of an effect's detail list. Sliders and switches write the view model's effect fields,
 * which send themselves; a colour or driver bar opens the colour or driver panel for its slot;
 * reset restores the effect's defaults.
 */
@Composable
fun GetRow(rowType: RowType, modifier: Modifier = Modifier, viltroxViewModel: ViltroxViewModel) {
    val vm = viltroxViewModel
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(colorResource(R.color.gray))
            .padding(horizontal = 20.dp)
    ) {
        // Rows with several children, such as the range and police rows, stack them inside the
        // same card.
        when (rowType) {
            RowType.hueRange -> {
                Text("${stringResource(R.string.HUE)} ${vm.hueL.toInt()}°-${vm.hueH.toInt()}°", color = Color.White)
                // Hue is kept in degrees while the slider works in 0..1, so 90° shows at 0.25 and
                // a report of 0.25 writes back 90°. Thumb 0 sets the low end and thumb 1 the high
                // end. The press/drag/release phase is ignored, so every phase writes.
                DoubleSliderBase(R.mipmap.vcctrg, vm.hueL / 360f, vm.hueH / 360f) { value, index, _ ->
                    if (index == 0) vm.hueL = value * 360f else vm.hueH = value * 360f
                }
            }
            RowType.cctRange -> {
                Text("${stringResource(R.string.CCTRange)} ${vm.cctL.toInt()}K-${vm.cctH.toInt()}K", color = Color.White)
                // Maps 2500..10000 K onto 0..1; for example, a low end of 4000 K sits at (4000 -
                // 2500) / 7500 = 0.2.
                DoubleSliderBase(R.mipmap.vcct, (vm.cctL - 2500f) / 7500f, (vm.cctH - 2500f) / 7500f) { value, index, _ ->
                    val cct = (2500f + value * 7500f).toInt() / 100 * 100f
                    if (index == 0) vm.cctL = cct else vm.cctH = cct
                }
            }
            // The plain settings all use FxRowSlider, with ranges that differ by field. The
            // fxDetailrg range is signed (-100..100), and length and count start at 1.
            RowType.saturatie -> FxRowSlider(R.string.SAT, vm.saturation, 0f..100f) { vm.saturation = it }
            RowType.delay -> FxRowSlider(R.string.Delay, vm.delay, 0f..100f) { vm.delay = it }
            RowType.interval -> FxRowSlider(R.string.Interval, vm.interval, 0f..100f) { vm.interval = it }
            RowType.brightnessRatio -> FxRowSlider(R.string.BrightnessRatio, vm.brightnessRatio, 0f..100f) { vm.brightnessRatio = it }
            RowType.rg -> FxRowSlider(R.string.fxDetailrg, vm.fxDetailrg, -100f..100f) { vm.fxDetailrg = it }
            RowType.minBrightness -> FxRowSlider(R.string.min_INT, vm.minLight, 0f..100f) { vm.minLight = it }
            RowType.length -> FxRowSlider(R.string.Length, vm.len, 1f..100f) { vm.len = it }
            RowType.blinkCount -> FxRowSlider(R.string.Count, vm.count, 1f..20f) { vm.count = it }
            RowType.strength -> FxRowSlider(R.string.Strength, vm.strength, 0f..100f) { vm.strength = it }
            RowType.residue -> FxRowSlider(R.string.Residue, vm.residue, 0f..100f) { vm.residue = it }
            // Option rows pass the tapped chip's index to values()[it]. The names list must
            // therefore stay in the enum's declaration order and be no longer than the enum.
            RowType.loop -> FxOptionRow(
                stringResource(R.string.Loop),
                listOf(stringResource(R.string.Positive), stringResource(R.string.Reverse), stringResource(R.string.Loop)),
                vm.loopType.ordinal
            ) { vm.loopType = eLoopType.values()[it] }
            RowType.direction -> FxOptionRow(stringResource(R.string.PixelDirection), listOf("←", "→", "→←", "←→"), vm.pixDirection.ordinal) {
                vm.pixDirection = ePixDirection.values()[it]
            }
            RowType.additional -> FxOptionRow(
                stringResource(R.string.Additional),
                listOf(stringResource(R.string.Off), stringResource(R.string.Blink), stringResource(R.string.Random), stringResource(R.string.Pulse)),
                vm.addtionalEffectType.ordinal
            ) { vm.addtionalEffectType = eAddtionalEffectType.values()[it] }
            RowType.police -> {
                FxOptionRow(
                    stringResource(R.string.PoliceColor),
                    listOf(stringResource(R.string.Blue), stringResource(R.string.BlueRed), stringResource(R.string.BlueWhite), stringResource(R.string.R_B_W)),
                    vm.policeColor.ordinal
                ) { vm.policeColor = ePoliceColor.values()[it] }
                // Police modes are labelled 1, 2, ... from their ordinals, so the number of chips
                // follows the enum.
                FxOptionRow(stringResource(R.string.Mode), ePoliceMode.values().map { "${it.ordinal + 1}" }, vm.policeMode.ordinal) {
                    vm.policeMode = ePoliceMode.values()[it]
                }
            }
            RowType.move -> Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.isMove), color = Color.White, modifier = Modifier.weight(1f))
                MySwitch(state = vm.isMove, onStateChange = { vm.isMove = it })
            }
            RowType.reset -> Button(
                onClick = { vm.fxDetailReset() },
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.green))
            ) { Text(stringResource(R.string.Reset), color = Color.White) }
            // Several row types share one colour slot: color, color0 and lightColor0 all edit slot
            // 0, and color1 and lightColor1 edit slot 1.
            RowType.color, RowType.color0, RowType.lightColor0 -> FxColorBar(vm, 0)
            RowType.color1, RowType.lightColor1 -> FxColorBar(vm, 1)
            RowType.color2 -> FxColorBar(vm, 2)
            RowType.color3 -> FxColorBar(vm, 3)
            RowType.color4 -> FxColorBar(vm, 4)
            RowType.colors, RowType.lightColors -> {
                // The count slider spans 1 to the number of slots and drops the fraction, so a
                // drag to 3.7 stores 3.
                FxRowSlider(R.string.ColorCount, vm.colorNumber, 1f..vm.colors.size.toFloat()) { vm.colorNumber = it.toInt().toFloat() }
                // Draws one bar per active slot. The count is clamped to 1..colors.size, so at
                // least one bar shows and no bar indexes past the list.
                for (i in 0 until vm.colorNumber.toInt().coerceIn(1, vm.colors.size)) FxColorBar(vm, i)
            }
            // Driver bars are labelled from 1 but pass their zero-based index to onLampBarClick.
            RowType.drivers -> vm.drivers.forEachIndexed { i, driver ->
                FxBar("${stringResource(R.string.Drive)} ${i + 1}", fxColorToColor(driver.color)) { vm.onLampBarClick(i) }
            }
        }
    }
}

/**
 * The readout truncates, so 42.9 shows as 42, while the slider keeps the exact value.
 */
@Composable
private fun FxRowSlider(nameId: Int, value: Float, range: ClosedFloatingPointRange<Float>, onValueChange: (Float) -> Unit) {
    LabelSlider(label = stringResource(nameId), value = value.toInt().toString(), range = range, sliderValue = value, onValueChange = onValueChange)
}

/**
 * Draws the label above a row of equal-width chips. The chip at selected is green and the rest are
 * dark grey. A tap reports its index even when that chip is already selected.
 */
@Composable
private fun FxOptionRow(label: String, names: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    Text(label, color = Color.White, modifier = Modifier.padding(top = 6.dp))
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        names.forEachIndexed { index, name ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(32.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (index == selected) colorResource(R.color.green) else Color.DarkGray)
                    .clickable { onSelect(index) },
                contentAlignment = Alignment.Center
            ) { Text(name, color = Color.White, fontSize = 12.sp, maxLines = 1) }
        }
    }
}

/**
 * Reads vm.colors[index] directly, so index must be below colors.size; the label counts from 1.
 */
@Composable
private fun FxColorBar(vm: ViltroxViewModel, index: Int) {
    FxBar("${stringResource(R.string.Color)} ${index + 1}", fxColorToColor(vm.colors[index])) { vm.onColorBarClick(index) }
}

/**
 * A full-width, 44dp-high clickable row with the label on the left and a 120 by 24dp sample of
 * color on the right.
 */
@Composable
private fun FxBar(label: String, color: Color, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(44.dp).clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = Color.White, modifier = Modifier.weight(1f))
        Box(modifier = Modifier.size(width = 120.dp, height = 24.dp).clip(RoundedCornerShape(8.dp)).background(color))
    }
}

/**
 * A slot's colour for its bar: hue and saturation (0..100) for a colour; for a CCT, a white that
 * warms as the temperature drops below 6500 K.
 */
fun fxColorToColor(color: FX_Color): Color =
    if (color.colorType == eColorType.COLOR) Color.hsv(color.hue.coerceIn(0f, 360f), (color.sta / 100f).coerceIn(0f, 1f), 1f)
    else Color.hsv(30f, ((6500f - color.cct) / 8000f).coerceIn(0f, 1f), 1f)
