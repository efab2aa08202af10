/*
 * A row of play buttons that keeps no state. A button is highlighted when ePlayType's ordinal
 * equals its position, and a tap reports that position, not an ePlayType.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.dataClass.ePlayType

/**
 * The effect's play controls: stop (0), loop (1) and once (2) report their ePlayType ordinal, the
 * current one drawn selected; the fourth button triggers a sync.
 */
@Composable
fun ControlRow(playMode: ePlayType, onPlayModeChange: (Int) -> Unit, onTripClick: () -> Unit) {
    // This order must match ePlayType's declaration order, since the selection is compared by
    // ordinal. An ePlayType with ordinal 3 or higher highlights no button.
    val buttons = listOf(
        Triple(R.mipmap.vctrlstop, R.mipmap.vctrlstops, R.string.Pause),
        Triple(R.mipmap.vctrlloop, R.mipmap.vctrlloops, R.string.LoopPlay),
        Triple(R.mipmap.vctrlonce, R.mipmap.vctrlonces, R.string.PlayOnce)
    )
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        buttons.forEachIndexed { index, (icon, selectedIcon, name) ->
            val selected = playMode.ordinal == index
            // The caller gets the index and has to map it back to an ePlayType itself.
            IconButton(onClick = { onPlayModeChange(index) }) {
                Icon(
                    painterResource(if (selected) selectedIcon else icon),
                    stringResource(name),
                    tint = if (selected) colorResource(R.color.green) else Color.White
                )
            }
        }
        // The sync button has no selected icon and is always white, so it never shows a mode.
        IconButton(onClick = onTripClick) {
            // The content descriptions come from string resources, so screen readers name each
            // button.
            Icon(painterResource(R.mipmap.vctrltrip), stringResource(R.string.SyncTrigger), tint = Color.White)
        }
    }
}
