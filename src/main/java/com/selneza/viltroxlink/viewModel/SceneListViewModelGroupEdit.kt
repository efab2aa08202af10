package com.selneza.viltroxlink.viewModel

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.selneza.viltroxlink.Lamp.Lamp
import kotlinx.coroutines.launch

/**
 * Opens the group edit page on the current group: its lamps, and the scene's lamps in no group.
 */
suspend fun SceneListViewModel.enterGroupPage() {
    val group = currentLamp
    groupName = group.name
    val lamps = lampDao.getLampsBySceneIdAndFavoriteId(group.sceneID).filter { !it.isGroup }
    lampsInGroup = lamps.filter { it.groupID == group.groupID }
    lampsSingle = lamps.filter { it.groupID == 0L }
}

/**
 * Moves a lamp into the group; Complete stores it.
 */
fun SceneListViewModel.editGroupAddClick(lamp: Lamp) {
    lamp.groupID = currentLamp.groupID
    lamp.isFold = currentLamp.isFold
    lampsSingle = lampsSingle - lamp
    lampsInGroup = lampsInGroup + lamp
}

/**
 * Takes a lamp out of the group; Complete stores it.
 */
fun SceneListViewModel.editGroupMinusClick(lamp: Lamp) {
    lamp.groupID = 0
    lamp.isFold = false
    lampsInGroup = lampsInGroup - lamp
    lampsSingle = lampsSingle + lamp
}

/**
 * A lamp's switch on the group edit page.
 */
fun SceneListViewModel.lampSwitchGroupEditClick(lamp: Lamp) = lampSwitchGroupEditClick(lamp, this)

/**
 * Stores the group's lamps and the lamps taken out of it, with the group's count, and goes back.
 */
fun SceneListViewModel.editGroupComplete(navController: NavController) {
    val lamps = lampsInGroup + lampsSingle
    val groupID = currentLamp.groupID
    viewModelScope.launch {
        lamps.forEach { lampDao.updateLamp(it) }
        updateNumberOfLedsForGroup(groupID)
    }
    navController.popBackStack()
}

/**
 * The series switch: the current lamp is marked as a series, or no longer, and its row stored.
 */
fun SceneListViewModel.lampSeriesClick() {
    currentLamp = currentLamp.copy(isSeries = !currentLamp.isSeries)
    updateLamp(currentLamp)
}
