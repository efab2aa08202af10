/*
 * Holds lamp list screen state: Compose-observed fields for a text input dialog and the current
 * scene, plus a StateFlow of lamps read from the DAO ordered by id, starting as an empty list.
 */
package com.selneza.viltroxlink.viewModel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Lamp.LampDao
import com.selneza.viltroxlink.Scene.Scene
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class LampListViewModel(val dao: LampDao) : ViewModel() {
    // Text input dialog state
    private var textInputDialogShowState by mutableStateOf(false)
    private var textInputDialogType by mutableStateOf(SceneListDialogType.AddScene)
    private var textInputDialogString by mutableStateOf("")
    var textInputDialogTitleString by mutableStateOf("")
    var textInputDialogPlaceHolderString by mutableStateOf("")
    /**
     * Starts as a default-constructed Scene.
     */
    var currentScene by mutableStateOf(Scene())

    /**
     * With no arguments, WhileSubscribed stops collecting the DAO flow as soon as the last
     * subscriber leaves, and restarts it for the next subscriber.
     */
    val lampState: StateFlow<List<Lamp>> = dao.getLampsOrderedById().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = listOf()
    )
}
