package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Lamp.newCopy
import com.selneza.viltroxlink.Lamp.setLedState
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.pages.OperateAddPresetClick
import kotlinx.coroutines.launch

/**
 * Stores the operated light in the current lamp (or group) and its row, so the page shows it
 * again when reopened.
 */
fun SceneListViewModel.saveOpreatLamp(viltroxViewModel: ViltroxViewModel) {
    val lamp = currentLamp
    val ledState = viltroxViewModel.ledState
    lamp.setLedState(ledState)
    lamp.mode = ledState.mode
    viewModelScope.launch { lampDao.updateLamp(lamp) }
}

/**
 * Opens the operate page's dialog to save the current light as a preset under the given name.
 */
fun SceneListViewModel.showTextInputDialog(text: String, title: String, placeHolder: String) {
    sceneTextInputDialogType = SceneDialogType.AddSingleLampPreset
    textInputDialogString = text
    textInputDialogTitleString = title
    textInputDialogPlaceHolderString = placeHolder
    textInputDialogShowState = true
}

/**
 * The add icon: the same dialog with an empty name and the given placeholder and title.
 */
fun SceneListViewModel.AddLight(show: Boolean, placeholder: String, title: String) {
    if (show) {
        OperateAddPresetClick(this, placeholder, title)()
    }
}

/**
 * The operate page dialog's OK, as sceneTextInputDialogType asks: saves currentLedState as a new
 * single-light preset (scene 0), renames the preset in presetLamp or deletes it. A preset needs
 * a name: an empty one saves nothing.
 */
fun SceneListViewModel.opreatePageDialogConfirmed() {
    val name = textInputDialogString
    when (sceneTextInputDialogType) {
        SceneDialogType.AddSingleLampPreset -> if (name.isNotEmpty()) {
            val preset = currentLamp.newCopy()
            preset.name = name
            preset.isGroup = false
            preset.sceneID = 0
            preset.groupID = 0
            preset.createTime = System.currentTimeMillis()
            preset.setLedState(currentLedState)
            preset.mode = currentLedState.mode
            viewModelScope.launch { lampDao.insertLamp(preset) }
        }
        SceneDialogType.Rename -> if (name.isNotEmpty()) {
            val preset = presetLamp.copy(name = name)
            viewModelScope.launch { lampDao.updateLamp(preset) }
        }
        SceneDialogType.DeleteSingleLampPreset -> {
            val preset = presetLamp
            viewModelScope.launch { lampDao.deleteLamp(preset) }
        }
        else -> {}
    }
}

// The Fav tab's "⋮": the preset its menu acts on.
fun SceneListViewModel.onPresetRowMoreClick(lamp: Lamp) {
    presetLamp = lamp
}

/**
 * The Fav tab's menu: 0 Rename, 1 Delete (asked in the dialog), 2 Cancel.
 */
fun SceneListViewModel.onPresetRowMoreItemClick(index: Int) {
    val type = when (index) {
        0 -> SceneDialogType.Rename
        1 -> SceneDialogType.DeleteSingleLampPreset
        else -> return
    }
    sceneTextInputDialogType = type
    textInputDialogString = presetLamp.name
    textInputDialogTitleString = mContext.getString(if (index == 0) R.string.ModifyPresetName else R.string.Areyousureyouwanttodeletethispreset)
    textInputDialogPlaceHolderString = mContext.getString(R.string.PresetName)
    textInputDialogShowState = true
}
