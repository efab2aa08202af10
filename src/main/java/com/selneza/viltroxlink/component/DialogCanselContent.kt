/*
 * Lays out a one-button dialog body: a centered title, a message, a green divider, then a white
 * 45dp row holding a single cancel button. The caller supplies all text and the click callback.
 * The button calls onCanselClick on each click and renders canselText through
 * DialogCanselButtonText.
 */
package com.selneza.viltroxlink.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

@Composable
internal fun DialogCanselContent(
    titleText:String,
    messageText:String,
    onCanselClick:()->Unit,
    canselText:String
){

    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Fixed spacers of 16, 20 and 32dp set the vertical rhythm; the largest gap separates the
        // message from the button area.
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = titleText,modifier=Modifier
            .fillMaxWidth(),color = colorResource(R.color.dialogTitle)
            , fontSize = 18.sp, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(20.dp))
        Text(text = messageText,fontSize = 18.sp)
        Spacer(modifier = Modifier.height(32.dp))
        Divider(color = colorResource(R.color.green), thickness = 1.dp)
        // With weight(1f) the single button spans the row's full width, and fillMaxHeight makes it
        // fill the fixed 45dp height.
        Row(modifier = Modifier
            .height(45.dp)
            .fillMaxWidth()
            .background(colorResource(R.color.white)),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom) {
            // Each click calls onCanselClick; nothing here guards against repeated calls.
            Button(onClick ={
            onCanselClick()
            },modifier = Modifier.fillMaxHeight(1.0f)
                .weight(1f),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.white))) {
                DialogCanselButtonText(canselText)
            }
        }

    }
}
