package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.component.DropDownItem

@Composable
fun PresetRow(
    modifier: Modifier = Modifier,
    data: Lamp,
    onClick: (Lamp) -> Unit,
    onDropDownItemClick: (Int) -> Unit,
    onMoreClick: (Lamp) -> Unit
) {
    // rememberSaveable keeps the menu's open state across activity recreation, such as rotation.
    val isContextMenuVisible = rememberSaveable { mutableStateOf(false) }
    val source = remember { MutableInteractionSource() }
    val pressOffset = remember { mutableStateOf(DpOffset.Zero) }

    // Icon shown for the preset's mode
    val imgResource = when (data.mode) {
        0 -> R.mipmap.vscene_type1
        1 -> R.mipmap.vscene_type2
        2 -> R.mipmap.vscene_type6
        5 -> R.mipmap.vscene_type3
        6 -> R.mipmap.vscene_type4
        7 -> R.mipmap.vscene_type5
        10 -> R.mipmap.vscene_type6
        else -> R.mipmap.vscene_type1
    }

    // The 76dp height minus 8dp padding on each side leaves a 60dp card, which matches the Row
    // height below.
    Box(
        modifier = Modifier
            .height(76.dp)
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.DarkGray)
            .clickable { onClick(data) }
    ) {
        Row(
            modifier = modifier
                .height(60.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .clickable { onClick(data) },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = imgResource),
                contentDescription = "",
                modifier = modifier.size(40.dp)
            )
            Column(
                modifier = modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = data.name,
                    color = Color.White,
                )
                Text(
                    text = data.desc,
                    color = Color.Gray
                )
            }
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .indication(source, LocalIndication.current)
                    .pointerInput(true) {
                        // onPress runs as soon as the finger goes down, before release, so
                        // onMoreClick fires and the menu opens even if the press is later
                        // cancelled.
                        detectTapGestures(
                            onPress = {
                                onMoreClick(data)
                                isContextMenuVisible.value = true
                                pressOffset.value = DpOffset(it.x.toDp(), it.y.toDp())
                            }
                        )
                    }.padding(8.dp),
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "",
                    tint = Color.White
                )
                // The menu sits inside the 45dp "more" box, so it is anchored there and shifted
                // 50dp to the right.
                DropdownMenu(
                    expanded = isContextMenuVisible.value,
                    onDismissRequest = { isContextMenuVisible.value = false },
                    offset = DpOffset(50.dp, 0.dp)
                ) {
                    val items = listOf(
                        DropDownItem(stringResource(id = R.string.Rename)),
                        DropDownItem(stringResource(id = R.string.Delete)),
                        DropDownItem(stringResource(id = R.string.Cansel)),

                        )
                    // The index passed to onDropDownItemClick is the item's position in this list
                    // (0 Rename, 1 Delete, 2 Cancel), so reordering or inserting items changes
                    // what each index means to the caller.
                    items.forEachIndexed { i, s ->
                        DropdownMenuItem(onClick = {
                            onDropDownItemClick(i)
                            isContextMenuVisible.value = false
                        }) {
                            Text(text = s.title)
                        }
                    }
                }
            }
        }
    }
}
