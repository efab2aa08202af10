/*
 * Names seven scene list dialog kinds; LampListViewModel types its dialog field with it.
 */
package com.selneza.viltroxlink.viewModel

enum class SceneListDialogType {
    AddScene,
    Rename,
    Modify,
    Share,
    Delect,
    Note,
    Error
}
