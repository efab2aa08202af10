package com.selneza.viltroxlink.viewModel

import android.content.Context

/**
 * SetPage's dialog confirmed: the factory reset, the same one the first run makes.
 */
fun SceneListViewModel.setPageDialogConfirmed(context: Context) {
    dataReset(context)
}
