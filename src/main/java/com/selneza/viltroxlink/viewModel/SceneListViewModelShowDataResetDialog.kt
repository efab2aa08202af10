package com.selneza.viltroxlink.viewModel

import android.content.Context
import com.selneza.viltroxlink.R

/**
 * Opens SetPage's dialog to confirm the factory reset: a message, no field to type in.
 */
fun SceneListViewModel.showDataResetDialog(context: Context) {
    textInputDialogIsEditable = false
    textInputDialogTitleString = context.getString(R.string.DataReset)
    textInputDialogString = context.getString(R.string.RestoreFactoryDefaults)
    textInputDialogPlaceHolderString = ""
    textInputDialogShowState = true
}
