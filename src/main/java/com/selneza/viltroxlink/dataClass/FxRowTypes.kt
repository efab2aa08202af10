/*
 * Builds, for each lighting effect, an ordered list of setting-row kinds and renders the list for
 * one chosen effect. ShowFxDetail turns an index into a PFX_Type or FX_Type constant, depending on
 * isPixel, and picks the matching list. It then hands that list to a LazyColumn, where
 * FxCCTLoopItemContent draws each row in list order. All rows use one ViltroxViewModel obtained
 * through viewModel(). The order inside each list is the order the rows appear on screen.
 */
package com.selneza.viltroxlink.dataClass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selneza.viltroxlink.component.FxCCTLoopContentTypeAt
import com.selneza.viltroxlink.component.FxCCTLoopItemContent
import com.selneza.viltroxlink.component.FxCCTLoopNullKey
import com.selneza.viltroxlink.component.RowType
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

/**
 * Collects the generic row kinds in one list; it contains color, colors and lightColors but none
 * of the numbered kinds such as color0, color1 or lightColor0 used by later lists.
 */
val types = listOf(
    RowType.move,
    RowType.color,
    RowType.colors,
    RowType.lightColors,
    RowType.drivers,
    RowType.blinkCount,
    RowType.police,
    RowType.strength,
    RowType.residue,
    RowType.hueRange,
    RowType.saturatie,
    RowType.loop,
    RowType.delay,
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset,
    RowType.cctRange,
    RowType.rg,
    RowType.minBrightness,
    RowType.length
)


//region //==========[[ FX ]]
val fxRGBLoop = listOf(
    RowType.hueRange,
    RowType.saturatie,
    RowType.loop,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset,
)
/**
 * Besides serving the CCT loop effect, this list is the starting value of fxRowTypes in
 * ShowFxDetail.
 */
val fxCCTLoop = listOf(
    RowType.cctRange,
    RowType.rg,
    RowType.loop,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset,
)
/**
 * Same tail as the other two loops, but the range rows at the front are replaced by minBrightness
 * and color.
 */
val fxINTLoop = listOf(
    RowType.minBrightness,
    RowType.color,
    RowType.loop,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset,
)
val fxBlink = listOf(
    RowType.color,
    RowType.brightnessRatio,
    RowType.reset
)
val fxPluse = listOf(
    RowType.color,
    RowType.reset
)
val fxFlash = listOf(
    RowType.color,
    RowType.blinkCount,
    RowType.reset
)
val fxPolice = listOf(
    RowType.police,
    RowType.reset
)
val fxTV = listOf(
    RowType.minBrightness,
    RowType.color,
    RowType.reset
)
val fxChase = listOf(
    RowType.color,
    RowType.reset
)
val fxFlame = listOf(
    RowType.minBrightness,
    RowType.color,
    RowType.reset
)
/**
 * Five separate numbered color rows, color0 through color4, are shown, so each one is its own
 * LazyColumn item.
 */
val fxParty = listOf(
    RowType.color0,
    RowType.color1,
    RowType.color2,
    RowType.color3,
    RowType.color4,
    RowType.reset
)
val fxBadLamp = listOf(
    RowType.color,
    RowType.strength,
    RowType.reset
)
/**
 * Starts with the plain color row and then adds color1 to color3; there is no color0 row here.
 */
val fxFirework = listOf(
    RowType.color,
    RowType.color1,
    RowType.color2,
    RowType.color3,
    RowType.residue,
    RowType.reset
)
val fxBurst = listOf(
    RowType.color,
    RowType.residue,
    RowType.reset
)
val fxWeld = listOf(
    RowType.color,
    RowType.reset
)
val fxPickup = listOf(
    RowType.color,
    RowType.reset
)
//endregion


//region //==========[[ Pixel FX ]]
val pfxRGB_LOOP = listOf(
    RowType.hueRange,
    RowType.saturatie,
    RowType.loop,
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset,
)
/**
 * The pixel loops match their non-pixel counterparts except for the direction row inserted right
 * after loop.
 */
val pfxCCT_LOOP = listOf(
    RowType.cctRange,
    RowType.rg,
    RowType.loop,
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset
)
val pfxINT_LOOP = listOf(
    RowType.minBrightness,
    RowType.color,
    RowType.loop,
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset
)
val pfxRGBWY = listOf(
    RowType.colors,
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset
)
val pfxGradient = listOf(
    RowType.colors,
    RowType.move,
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset
)
/**
 * lightColor1 and length share a source line but are two separate entries, so this list has eight
 * rows.
 */
val pfxTrek = listOf(
    RowType.lightColor0,
    RowType.lightColor1, RowType.length,
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset
)
val pfxScroll = listOf(
    RowType.lightColors,
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset
)
val pfxFlame = listOf(
    RowType.color,
    RowType.color1,
    RowType.reset
)
/**
 * Has no color or range rows; the first row shown is direction.
 */
val pfxRainbow = listOf(
    RowType.direction,
    RowType.additional,
    RowType.interval,
    RowType.brightnessRatio,
    RowType.reset
)
/**
 * Pairs lightColor0 with the drivers row and omits additional, interval and brightnessRatio.
 */
val pfxDrive = listOf(
    RowType.lightColor0,
    RowType.drivers,
    RowType.direction,
    RowType.reset
)
val pfxPickup = listOf(
    RowType.color,
    RowType.color1,
    RowType.direction,
    RowType.reset
)
//endregion


@Composable
fun ShowFxDetail(modifier: Modifier = Modifier, isPixel: Boolean, index: Int) {
    // Declared as a var with a starting list so it has a value and the List<RowType> type before
    // the when branches reassign it.
    var fxRowTypes = fxCCTLoop
    if (isPixel) {
        // index is used as an ordinal into PFX_Type.values(); it must match the enum's declaration
        // order, and a negative or too-large index throws ArrayIndexOutOfBoundsException.
        when (PFX_Type.values()[index]) {
            PFX_Type.pfxRGB_LOOP -> {
                fxRowTypes = pfxRGB_LOOP
            }

            PFX_Type.pfxCCT_LOOP -> {
                fxRowTypes = pfxCCT_LOOP
            }

            PFX_Type.pfxINT_LOOP -> {
                fxRowTypes = pfxINT_LOOP
            }

            PFX_Type.pfxRGBWY -> {
                fxRowTypes = pfxRGBWY
            }

            PFX_Type.pfxGradient -> {
                fxRowTypes = pfxGradient
            }

            PFX_Type.pfxTrek -> {
                fxRowTypes = pfxTrek
            }

            PFX_Type.pfxScroll -> {
                fxRowTypes = pfxScroll
            }

            PFX_Type.pfxFlame -> {
                fxRowTypes = pfxFlame
            }

            PFX_Type.pfxRainbow -> {
                fxRowTypes = pfxRainbow
            }

            PFX_Type.pfxDrive -> {
                fxRowTypes = pfxDrive
            }

            PFX_Type.pfxPickup -> {
                fxRowTypes = pfxPickup
            }
        }
    } else {
        // The non-pixel path indexes FX_Type.values() the same way, so the caller's index must
        // follow FX_Type's declaration order.
        when (FX_Type.values()[index]) {
            FX_Type.fxRGB_LOOP -> {
                fxRowTypes = fxRGBLoop
            }

            FX_Type.fxCCT_LOOP -> {
                fxRowTypes = fxCCTLoop
            }

            FX_Type.fxINT_LOOP -> {
                fxRowTypes = fxINTLoop
            }

            FX_Type.fxBlink -> {
                fxRowTypes = fxBlink
            }

            FX_Type.fxPluse -> {
                fxRowTypes = fxPluse
            }

            // The constant is named xFlash, and it selects the fxFlash list.
            FX_Type.xFlash -> {
                fxRowTypes = fxFlash
            }

            FX_Type.fxPolice -> {
                fxRowTypes = fxPolice
            }

            FX_Type.fxTV -> {
                fxRowTypes = fxTV
            }

            FX_Type.fxChase -> {
                fxRowTypes = fxChase
            }

            FX_Type.fxFlame -> {
                fxRowTypes = fxFlame
            }

            FX_Type.fxParty -> {
                fxRowTypes = fxParty
            }

            FX_Type.fxBadLamp -> {
                fxRowTypes = fxBadLamp
            }

            FX_Type.fxFirework -> {
                fxRowTypes = fxFirework
            }

            FX_Type.fxBurst -> {
                fxRowTypes = fxBurst
            }

            FX_Type.fxWeld -> {
                fxRowTypes = fxWeld
            }

            FX_Type.fxPickup -> {
                fxRowTypes = fxPickup
            }
        }
    }

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so every row
    // edits the same shared state rather than a copy per row.
    val viltroxViewModel: ViltroxViewModel = viewModel()
    Box {
        LazyColumn {
            // One item per row kind; the content type for each index is derived from the same
            // list, so LazyColumn can reuse compositions between rows of matching type. For
            // example, fxPolice yields two items.
            items(fxRowTypes.size, contentType = FxCCTLoopContentTypeAt(FxCCTLoopNullKey, fxRowTypes)) {
                // FxCCTLoopItemContent returns a function that is called right away with the
                // LazyItemScope and the item index, so the row for position it is fxRowTypes[it].
                FxCCTLoopItemContent(fxRowTypes, viltroxViewModel)(this, it)
            }

        }
    }
}
