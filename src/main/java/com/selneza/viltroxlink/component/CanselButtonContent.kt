/*
 * Holds a label and, when invoked as a RowScope extension inside a button's content lambda, draws
 * it as 18sp text in the drak color resource.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

internal class CanselButtonContent(
   private val canselText:String
) {
    @Composable
    operator fun RowScope.invoke(){
        Text(text = canselText, color = colorResource(R.color.drak), fontSize = 18.sp)
    }

}
