/*
 * A segmented control that keeps no state: one equal-width segment per string id over a grey
 * rounded track, with the segment at selectedItem filled green. The caller owns the selection and
 * changes it in onChange.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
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

/**
 * A segmented row, one segment per string id; a tap reports the segment's index.
 */
@Composable
fun ColorModeSelecter(modifier: Modifier = Modifier, strIDs: List<Int>, onChange: (Int) -> Unit, selectedItem: Int) {
    // Clipping comes before the background so the grey track is rounded. The segments fill the
    // row's height, so a height set in modifier is what sizes them.
    Row(
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(15.dp)).background(colorResource(R.color.gray)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A selectedItem outside the list's indexes leaves every segment transparent; an empty
        // list draws only the track.
        strIDs.forEachIndexed { index, id ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(15.dp))
                    .background(if (index == selectedItem) colorResource(R.color.green) else Color.Transparent)
                    .clickable { onChange(index) },
                contentAlignment = Alignment.Center
            ) {
                // The text is black on both the green and the grey segments.
                Text(text = stringResource(id), color = Color.Black, fontSize = 14.sp)
            }
        }
    }
}
