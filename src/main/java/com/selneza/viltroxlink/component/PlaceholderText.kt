/*
 * When invoked in a composable, draws the stored placeholder as 16sp text in the drak color
 * resource, without needing a RowScope.
 */
package com.selneza.viltroxlink.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

internal class PlaceholderText(
   private val placehoderText:String
) {
    @Composable
    operator fun invoke(){
        Text(text=placehoderText, color = colorResource(R.color.drak), fontSize = 16.sp)
    }

}
