package com.selneza.viltroxlink.viewModel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Lamp.LampDao
import com.selneza.viltroxlink.Lamp.LampMode
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.Scene.SceneDao
import com.selneza.viltroxlink.ble.ExtendedBluetoothDevice
import com.selneza.viltroxlink.dataClass.BleDevice
import com.selneza.viltroxlink.dataClass.LedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * The view model every page shares: the scenes and the current scene, lamp and dialog, and the
 * path from a light change to the lamps. The pages' jobs are its extension functions beside it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SceneListViewModel(
    val mContext: Context,
    val sceneDao: SceneDao,
    val lampDao: LampDao,
    val nrfMeshRepository: NrfMeshRepository,
    val scannerRepository: ScannerRepository
) : ViewModel(), LampValueCallBack {

    // Starts empty until Room emits, and follows every change of the scene table.
    val scenesState: StateFlow<List<Scene>> = sceneDao.getScenesOrderedById().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = listOf()
    )
    var currentScene by mutableStateOf(Scene())
    var currenSceneLamps: List<Lamp> = listOf()

    // The scene page: its lamp or group that a row's menu or tap acts on, its switch, its dialog,
    // the link to the lamps, the preset list it opens.
    var currentLamp by mutableStateOf(Lamp())
    var sceneState by mutableStateOf(false)
    var sceneTextInputDialogType by mutableStateOf(SceneDialogType.AddGroup)
    lateinit var bluetoothLEManager: BluetoothLEManager
    var presetOwnerScene by mutableStateOf(Scene())
    var currentPresetScene by mutableStateOf(Scene())

    // The device page: the lamps found, the mesh proxies of the scene, replace instead of add, and
    // the alert that counts an add.
    val scannedDevices = mutableStateListOf<BleDevice>()
    val proxySceneDevices = mutableListOf<ExtendedBluetoothDevice>()
    val currenSceneBleDevice = mutableListOf<BleDevice>()
    var isReplaceLamp = false
    var isShowAlert by mutableStateOf(false)
    var alertTitle by mutableStateOf("")
    var alertCanselText by mutableStateOf("")
    var alertMessage by mutableStateOf("")

    // The group edit page: the group's name, its lamps and the scene's lamps in no group.
    var groupName by mutableStateOf("")
    var lampsInGroup by mutableStateOf(listOf<Lamp>())
    var lampsSingle by mutableStateOf(listOf<Lamp>())

    init {
        scannerRepository.unprovisionedDevices.observeForever(::onUnprovisionedDevices)
        scannerRepository.proxyDevices.observeForever(::onProxyDevices)
    }

    // Text input dialog state
    var textInputDialogShowState by mutableStateOf(false)
    var textInputDialogType by mutableStateOf(SceneListDialogType.AddScene)
    var textInputDialogString by mutableStateOf("")
    var textInputDialogTitleString by mutableStateOf("")
    var textInputDialogPlaceHolderString by mutableStateOf("")
    // False shows textInputDialogString as a message to confirm instead of a field (SetPage).
    var textInputDialogIsEditable by mutableStateOf(true)

    // The store build (YingYongBao) asks for consent to the privacy policy on first launch.
    var yingYongBao = true

    // The operate page (its lamp or group is currentLamp): its mode, and the light a preset is
    // saved from
    var currentLedState = LedState()
    var sideOperateMode by mutableStateOf(0)
    val operateMode = mutableStateOf<OperateMode?>(null)
    var showLightPreset by mutableStateOf(false)

    // Single-light presets are the lamps of scene 0, less those of the machine on/off modes; the
    // preset whose menu is open.
    val filerModes = arrayOf(LampMode.MAC_OFF.value, LampMode.MAC_ON.value)
    val presetSceneState: StateFlow<List<Lamp>> = lampDao.getLampsWithSceneIdZeroAndModeFiltered(filerModes)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())
    var presetLamp = Lamp()

    // The latest light change; replay keeps it for sendBleTripCmd.
    private val ledStates = MutableSharedFlow<LedState>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // Each change replaces the one before: it is sent again and again (ledStateFlow) until
        // the next one comes.
        viewModelScope.launch(Dispatchers.Default) {
            ledStates.transformLatest { emitLedStates(it) }.collect(LedStateCollector(this@SceneListViewModel))
        }
    }

    override fun onValueChange(ledState: LedState) {
        ledStates.tryEmit(ledState)
    }

    // Trip: the latest light change starts over at once on the lamps.
    override fun sendBleTripCmd() {
        ledStates.replayCache.lastOrNull()?.let { ledStates.tryEmit(it) }
    }
}
