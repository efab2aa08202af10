/*
 * Names nine scene dialog kinds, covering groups, lamps, presets and renaming.
 */
package com.selneza.viltroxlink.viewModel

enum class SceneDialogType {
    AddGroup,
    AddLamp,
    Rename,
    Delect,
    AddPreset,
    AddSingleLampPreset,
    DeleteSingleLampPreset,
    RenameGroup,
    RenameScene
}
