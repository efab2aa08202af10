/*
 * The two pieces of the gel picker, neither keeping state. ChipLabel switches the maker, and
 * ChipVerticalGrid shows a chip list. Each highlights by comparing positions with the index it is
 * given and reports taps as indexes; which list the grid gets is the caller's choice.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.dataClass.ChipItemData

/**
 * The gel maker switch: type 0 lists the Rosco chips, any other the Lee chips.
 */
@Composable
fun ChipLabel(chipTypes: Int, onChipTypeClick: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // (chipTypes == 0) == (index == 0) turns Rosco green only for type 0 and Lee green for any
        // other value. For example, chipTypes 1 or 5 both light Lee. A tap only ever reports 0 or
        // 1.
        listOf("Rosco", "Lee").forEachIndexed { index, name ->
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(36.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(if ((chipTypes == 0) == (index == 0)) colorResource(R.color.green) else colorResource(R.color.gray))
                    .clickable { onChipTypeClick(index) },
                contentAlignment = Alignment.Center
            ) {
                // The maker names are literal strings, not resources, so they are not translated.
                Text(text = name, color = Color.Black, fontSize = 18.sp)
            }
        }
    }
}

/**
 * The gel chips in three columns, each its colour with code and name; the selected one is framed
 * in green.
 */
@Composable
fun ChipVerticalGrid(chipItems: List<ChipItemData>, chipSelected: Int, onChipClick: (Int) -> Unit) {
    LazyVerticalGrid(columns = GridCells.Fixed(3)) {
        // index is the position in chipItems, so chipSelected must be a position in this same
        // list; a value such as -1, or one past the end, frames no chip.
        itemsIndexed(chipItems) { index, chip ->
            Column(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (index == chipSelected) colorResource(R.color.green) else Color.DarkGray)
                    .clickable { onChipClick(index) }
                    .padding(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The second padding(4.dp), applied after the background, lets the green or grey
                // show around the swatch as a frame, while the first keeps the cells apart.
                Box(modifier = Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(8.dp)).background(Color(chip.color)))
                Text(text = chip.name, color = Color.White, fontSize = 14.sp)
                // Long colour names are cut to one line; the code above them has no such limit.
                Text(text = chip.colorName, color = Color.White, fontSize = 10.sp, maxLines = 1)
            }
        }
    }
}
