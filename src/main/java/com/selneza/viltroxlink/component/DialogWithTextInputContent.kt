/*
 * Composable body for a dialog, shown as a title, then an editable text field or plain read-only
 * text, a green divider and a row with cancel and confirm buttons. It keeps no state of its own,
 * since the caller owns inputText and gets edits back through onInputTextChanged. The confirm
 * button hands the current inputText to onConfirmClick, so the caller does not need to read the
 * field separately.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

/**
 * The TextField only ever shows inputText, so callers must write each value from
 * onInputTextChanged back into inputText, or typing will appear to do nothing.
 */
@Composable
fun DialogWithTextInputContent(
    titleText: String,
    enableInput: Boolean,
    inputText: String,
    onInputTextChanged: (String) -> Unit,
    placeholderText: String,
    onCanselClick: () -> Unit,
    onConfirmClick: (String) -> Unit,
    canselText: String,
    confirmText: String,
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = titleText,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.dialogTitle),
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // When input is disabled, inputText shows as plain Text with no placeholder, and confirm
        // still sends that same unchanged inputText.
        if(enableInput){
            // A height of 56dp with a 28dp corner radius (half the height) gives fully rounded
            // pill ends, and transparent indicator colours remove the Material underline in both
            // focus states.
            TextField(
                value = inputText,
                onValueChange = onInputTextChanged,
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .padding(0.dp)
                    .height(56.dp)
                    .clip(RoundedCornerShape(28.dp)),
                textStyle = TextStyle(color = Color.Black),
                placeholder = { Text(placeholderText) },
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = colorResource(R.color.dialogTextField),
                    cursorColor = Color.Gray,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
        }else{
            Text(inputText)
        }
        Spacer(modifier = Modifier.height(32.dp))
        Divider(
            color = colorResource(R.color.green),
            thickness = 1.dp
        )
        // The row is fixed at 45dp, and both buttons fill that height.
        Row(
            modifier = Modifier
                .height(45.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.white)),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom
        ) {
            // Both buttons take weight(1f), so they split the row width equally, which means
            // Arrangement.End has no spare space to act on.
            Button(
                onClick = onCanselClick,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(R.color.white)
                )
            ) {
                Text(canselText)
            }
            Button(
                onClick = { onConfirmClick(inputText) },
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(R.color.green)
                )
            ) {
                Text(confirmText)
            }
        }
    }
}
