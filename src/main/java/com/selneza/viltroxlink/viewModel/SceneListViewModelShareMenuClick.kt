package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.R

/**
 * The scene row menu's Share. Nothing in the code makes a share code for a scene (there is no
 * share encoder and no upload endpoint), so none is added: the item opens the share-code dialog,
 * as the top bar's share action does, and a confirmed code fetches its share (dialogConfirmed).
 */
fun SceneListViewModel.shareMenuClick() {
    textInputDialogType = SceneListDialogType.Share
    textInputDialogTitleString = mContext.getString(R.string.InputShareCode)
    textInputDialogString = ""
    textInputDialogShowState = true
}
