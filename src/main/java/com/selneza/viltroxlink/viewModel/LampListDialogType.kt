/*
 * Names four lamp list dialog kinds as plain enum constants without data.
 */
package com.selneza.viltroxlink.viewModel

enum class LampListDialogType {
    AddScene,
    Rename,
    Modify,
    Delect
}
