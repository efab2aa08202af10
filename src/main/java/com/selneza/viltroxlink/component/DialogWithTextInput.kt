package com.selneza.viltroxlink.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.selneza.viltroxlink.R

/**
 * The text input dialog the pages share. show turns the text field on; without it, text is shown
 * as plain text to confirm. title heads the dialog, text is the field's value. The left button
 * (dismissTitle) runs onDismiss, the right one (confirmTitle) onConfirm. A tap outside changes
 * nothing: the caller hides the dialog.
 */
@Composable
fun DialogWithTextInput(
    show: Boolean,
    title: String,
    text: String,
    dismissTitle: String,
    confirmTitle: String,
    placeHolder: String,
    onSecondation: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = DialogWithTextInputDismissHandler) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(colorResource(R.color.drak))
        ) {
            DialogWithTextInputContent(
                titleText = title,
                enableInput = show,
                inputText = text,
                onInputTextChanged = InputTextChangeHandler(onSecondation),
                placeholderText = placeHolder,
                onCanselClick = CanselClickHandler(onDismiss),
                onConfirmClick = { onConfirm() },
                canselText = dismissTitle,
                confirmText = confirmTitle
            )
        }
    }
}
