/*
 * Runs OperatePage inside a NavHost under Robolectric. Its lamps are provisioned into the app's
 * mesh through NrfMeshRepository. Each test checks that a control on the page ends as the mesh
 * message that creatMeshCmd and getOpcode define for the page's LedState. A test provisions one or
 * two StandInLamp devices and stores a scene-1 row for each in the in-memory LampDao. It then sets
 * the SceneListViewModel's currentLamp and opens the page from the start route. Compose frames are
 * driven by the test, so each wait goes through waitFor, which advances frames and the main
 * looper.
 */
package com.selneza.viltroxlink.pages

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.lormetor.MeshManagerApi
import com.lormetor.provisionerstates.UnprovisionedMeshNode
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Lamp.LampDatabase
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.ble.BleMeshManager
import com.selneza.viltroxlink.dataClass.LedState
import com.selneza.viltroxlink.dataClass.creatMeshCmd
import com.selneza.viltroxlink.dataClass.getOpcode
import com.selneza.viltroxlink.dataClass.jsonDecodeToLedState
import com.selneza.viltroxlink.dataClass.toJson
import com.selneza.viltroxlink.Scene.SceneDatabase
import com.selneza.viltroxlink.standin.StandInLamp
import com.selneza.viltroxlink.viewModel.NrfMeshRepository
import com.selneza.viltroxlink.viewModel.ScannerRepository
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel
import com.selneza.viltroxlink.viewModel.connectAndIdentifyNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

// The operate page in a NavHost under a plain "scene page" that opens it, driving stand-in lamps
// of the mesh stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class OperatePageTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val meshManagerApi = MeshManagerApi(context)
    private val repo = NrfMeshRepository(meshManagerApi, BleMeshManager(context))
    private val lampDao = Room.inMemoryDatabaseBuilder(context, LampDatabase::class.java).build().lampDao()
    private val sceneDao = Room.inMemoryDatabaseBuilder(context, SceneDatabase::class.java).build().sceneDao()
    /**
     * The scanner and the repository share one MeshManagerApi, so provisioning and sending use the
     * same mesh network.
     */
    private val vm = SceneListViewModel(context, sceneDao, lampDao, repo, ScannerRepository(context, meshManagerApi))
    private val lampA = StandInLamp("C0:00:00:00:00:0A", "Lamp A")
    private val lampB = StandInLamp("C0:00:00:00:00:0B", "Lamp B")
    private lateinit var nav: NavHostController
    /**
     * Kept as a controller so the activity can be paused, stopped and destroyed after each test.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    private fun text(id: Int) = context.getString(id)
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    // Lets the clocks run until the condition holds, as the lamps and the database answer.
    private fun waitFor(what: String, condition: () -> Boolean) = rule.waitFor(what, 600, Duration.ofMillis(100), condition)

    // Provisions the lamp into the app's mesh network, as the device page does; the app stays
    // linked to the last one added.
    private fun provision(lamp: StandInLamp): Int {
        // The lamp is put in range before the scan, so the scanner can list it as unprovisioned.
        lamp.putInRange()
        val scanner = ScannerRepository(context, meshManagerApi)
        scanner.startScan()
        shadowOf(Looper.getMainLooper()).idle()
        // Picks the device by its deviceUuid. The !! fails the test if the scan produced no list.
        val device = scanner.unprovisionedDevices.value!!.first { it.deviceUuid == lamp.deviceUuid }
        scanner.stopScan()
        val job = CoroutineScope(Dispatchers.Main).launch {
            // Fresh Ref holders, starting at null and 0, are passed to connectAndIdentifyNode.
            connectAndIdentifyNode(repo, device, Ref.ObjectRef<UnprovisionedMeshNode?>(), Ref.IntRef())
        }
        // Up to 120 simulated seconds of looper time, one second at a time, stopping early once
        // the job completes. The unicast address check then shows provisioning succeeded.
        repeat(120) { if (!job.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertTrue(lamp.unicastAddress > 0)
        return lamp.unicastAddress
    }

    // A row of scene 1 holding the light.
    private fun row(lamp: Lamp, light: LedState.() -> Unit): Lamp = runBlocking {
        // The passed Lamp is changed in place. Room assigns its id, so the row is read back by
        // name to get the stored copy.
        lamp.sceneID = 1
        lamp.stateJsonString = LedState().apply(light).toJson()
        // lamp.mode is kept equal to the light's mode, since the page picks its tab from it.
        lamp.mode = lamp.stateJsonString.jsonDecodeToLedState().mode
        lampDao.insertLamp(lamp)
        stored(lamp.name)
    }

    private fun stored(name: String) = runBlocking { lampDao.getLampsBySceneIdAndFavoriteId(1).first { it.name == name } }
    /**
     * Presets are the rows with sceneID zero, filtered by the view model's filerModes.
     */
    private fun presets() = runBlocking { lampDao.getLampsWithSceneIdZeroAndModeFiltered(vm.filerModes).first() }

    @Before
    fun showTheApp() {
        // The lamps here have unicast addresses, so sendLedState reaches them by mesh rather than
        // through this manager.
        val ble = BluetoothLEManager(context)
        activity.setup().get().setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "scenePage") {
                // A plain button stands as the scene page and navigates to the operate page.
                composable("scenePage") { Button(onClick = { nav.navigate("operatePage") }) { Text("Open") } }
                composable("operatePage") { OperatePage(bluetoothLEManager = ble, navController = nav, sceneListViewModel = vm) }
            }
        }
        // The frames are driven by the test: the dialog's text field never lets Compose idle on
        // its own clock.
        rule.mainClock.autoAdvance = false
    }

    @After
    fun closeTheApp() {
        activity.pause().stop().destroy()
    }

    // Opens the operate page on the lamp or group, with the tab its light is in.
    private fun open(lamp: Lamp): ViltroxViewModel {
        // Set before navigating, because the page and sendLedStateViaBluetooth act on currentLamp.
        vm.currentLamp = lamp
        // Past the end of any page transition, so the tap reaches the scene page.
        rule.mainClock.advanceTimeBy(2000)
        waitFor("the scene page") { shown("Open") }
        rule.onNodeWithText("Open").performClick()
        waitFor("the operate page") { nav.currentDestination?.route == "operatePage" }
        // The pager turns to the light's tab.
        rule.mainClock.advanceTimeBy(2000)
        rule.waitForIdle()
        // The page's view model is scoped to its back-stack entry, so this returns the instance
        // the page uses.
        return ViewModelProvider(nav.currentBackStackEntry!!)[ViltroxViewModel::class.java]
    }

    // The lamp's last message is the mesh message the builder defines for the page's light.
    private fun assertLastMessageIs(lamp: StandInLamp, light: LedState) {
        // Only the last message is compared. Earlier ones may come from opening the page.
        val message = lamp.meshMessages.last()
        assertEquals(light.getOpcode().toInt(), message.opCode)
        assertArrayEquals(light.creatMeshCmd(), message.parameters)
    }

    /**
     * Matches only when the page's state meets the condition and the lamp's last message carries
     * that state's opcode and parameters. This keeps an earlier message from satisfying the wait.
     */
    private fun waitForMessage(lamp: StandInLamp, vvm: ViltroxViewModel, condition: (LedState) -> Boolean) = waitFor("the message") {
        val last = lamp.meshMessages.lastOrNull() ?: return@waitFor false
        condition(vvm.ledState) && last.opCode == vvm.ledState.getOpcode().toInt() &&
            last.parameters.contentEquals(vvm.ledState.creatMeshCmd())
    }

    /**
     * Sliders are the nodes that expose SetProgress. Index 0 is the first in semantics order.
     */
    private fun sliders() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))

    @Test
    fun aCctPresetReachesTheLampAsItsCctMessage() {
        val lamp = row(Lamp(name = "Key", unicastAddress = provision(lampA))) { mode = 0; cct = 5600; power = 50; state = 1 }
        val vvm = open(lamp)

        rule.onNodeWithText("4000K").performClick()

        // The 4000K preset is expected to set cct 4000 with cctType 1.
        waitForMessage(lampA, vvm) { it.cct == 4000 && it.cctType == 1 }
        assertLastMessageIs(lampA, vvm.ledState)
        // 0xC0 is the CCT opcode, as in LedStateTest's CCT case.
        assertEquals(0xC0, lampA.meshMessages.last().opCode)
    }

    @Test
    fun aChangeOfAGroupReachesEachLampOfTheGroup() {
        val a = provision(lampA)
        val b = provision(lampB)
        // Both lamps share groupID 2 with the group row. The group's lookup expands it to these
        // two lamps and skips the group row itself.
        row(Lamp(name = "A", unicastAddress = a, groupID = 2)) { mode = 0 }
        row(Lamp(name = "B", unicastAddress = b, groupID = 2)) { mode = 0 }
        // favoriteId stays at its default, matching the lamps' default, which the group lookup
        // filters on.
        val group = row(Lamp(name = "Stage", isGroup = true, groupID = 2)) { mode = 0; cct = 5600 }
        val vvm = open(group)

        rule.onNodeWithText("7000K").performClick()

        waitForMessage(lampA, vvm) { it.cct == 7000 }
        waitForMessage(lampB, vvm) { it.cct == 7000 }
        assertLastMessageIs(lampA, vvm.ledState)
        assertLastMessageIs(lampB, vvm.ledState)
    }

    @Test
    fun aSaturationChangeReachesTheLampAsItsHslMessage() {
        val lamp = row(Lamp(name = "Key", unicastAddress = provision(lampA))) { mode = 1; hue = 200; sta = 100; power = 50; state = 1 }
        val vvm = open(lamp)
        waitFor("the HSL page") { shown(text(R.string.SAT)) }

        // Saturation goes to 40 while the hue must stay 200.
        sliders()[0].performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }

        waitForMessage(lampA, vvm) { it.sta == 40 && it.hue == 200 }
        assertEquals(0xC1, lampA.meshMessages.last().opCode)
    }

    @Test
    fun anEffectPickedReachesTheLampAsThatEffectsMessage() {
        val lamp = row(Lamp(name = "Key", unicastAddress = provision(lampA))) { mode = 2; sceneIndex = 0; power = 50; state = 1 }
        val vvm = open(lamp)

        rule.onNodeWithText(text(R.string.CCT_LOOP)).performClick()

        waitForMessage(lampA, vvm) { it.sceneIndex == 1 && it.operatType == 0 }
        // CCT_LOOP is the effect with sceneIndex 1.
        assertEquals(0xC3, lampA.meshMessages.last().opCode)
    }

    @Test
    fun theCameraPickOfARedFrameSetsARedHue() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        // Every camera frame reads as pure red.
        ProcessCameraProvider.scene = { _, _ -> android.graphics.Color.RED }
        val lamp = row(Lamp(name = "Key", unicastAddress = provision(lampA))) { mode = 1; hue = 120; sta = 50; power = 50; state = 1 }
        val vvm = open(lamp)

        rule.onNodeWithText(text(R.string.CAMERA)).performClick()

        // Pure red gives hue 0 at full saturation.
        waitForMessage(lampA, vvm) { it.hue == 0 && it.sta == 100 }
        assertEquals(0f, vvm.hue)
    }

    // The chart is drawn wider than its bitmap; the tap is sampled and placed across the whole of it.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTapOnTheXyChartSendsThatPointsX() {
        // xpos starts at 300, well away from the roughly 600 expected after the tap.
        val lamp = row(Lamp(name = "Key", unicastAddress = provision(lampA))) { mode = 6; xpos = 300; ypos = 300; power = 50; state = 1 }
        val vvm = open(lamp)
        val images = rule.onAllNodes(hasContentDescription(""))
        val nodes = images.fetchSemanticsNodes()
        // The chart is taken as the widest square image with an empty content description. Images
        // that are not square score 0.
        val chart = nodes.indices.maxBy { if (nodes[it].size.width == nodes[it].size.height) nodes[it].size.width else 0 }

        // The tap lands at three quarters of the chart's width and half its height.
        images[chart].performTouchInput { click(Offset(width * 0.75f, height * 0.5f)) }

        // (0.75 - 0.089) / 1.10 of the chart's x range, sent as thousandths.
        waitForMessage(lampA, vvm) { it.xpos in 598..603 }
    }

    @Test
    fun theMicrophoneEffectSendsTheSoundLevelToTheLamp() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Robolectric's microphone hears a steady level of 100, which is 40 dB.
        val reads = AtomicInteger()
        // Every read fills the buffer with 100 and is counted, so the microphone closing shows as
        // the count no longer growing.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                reads.incrementAndGet()
                audioData.fill(100, offsetInShorts, offsetInShorts + sizeInShorts)
                return sizeInShorts
            }
        })
        val lamp = row(Lamp(name = "Key", unicastAddress = provision(lampA))) { mode = 2; sceneIndex = 0; power = 50; state = 1 }
        val vvm = open(lamp)

        // Scrolls the first scrollable list until the microphone effect is composed and can be
        // clicked.
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text(R.string.micphoneP)))
        rule.onNodeWithText(text(R.string.micphoneP)).performClick()

        // The effect is sceneIndex 15, and the sound level arrives in fxDetail.minLight.
        waitForMessage(lampA, vvm) { it.sceneIndex == 15 && it.fxDetail.minLight == 40 }
        // Another effect closes the microphone: it is read no more.
        rule.onNodeWithText(text(R.string.CCT_LOOP)).performClick()
        // Samples the read count, waits 500 ms and samples again. Equal counts mean no read
        // happened in between.
        waitFor("the microphone closed") { reads.get().let { before -> Thread.sleep(500); reads.get() == before } }
    }

    @Test
    fun backStoresTheLightAndReopeningShowsIt() {
        val lamp = row(Lamp(name = "Key", unicastAddress = provision(lampA))) { mode = 0; cct = 5600; power = 50; state = 1 }
        open(lamp)
        // Sets the first slider, power, to 37, then leaves the page.
        sliders()[0].performSemanticsAction(SemanticsActions.SetProgress) { it(37f) }
        rule.onNode(hasContentDescription(text(R.string.navigation_back))).performClick()

        // Back is what writes the light. The stored row's JSON must come to hold power 37.
        waitFor("the light stored") { stored("Key").stateJsonString.jsonDecodeToLedState().power == 37 }
        // Reopens from the stored row rather than the earlier object, so the page shows what was
        // saved.
        val vvm = open(stored("Key"))
        waitFor("the stored light shown") { shown("37%") }
        assertEquals(37f, vvm.power)
    }

    // The add icon, a name, OK.
    private fun savePreset(name: String) {
        // The add icon carries the content description "Settings" and opens the name dialog.
        rule.onNode(hasContentDescription("Settings")).performClick()
        waitFor("the name dialog") { shown(text(R.string.OK)) }
        rule.onNode(hasSetTextAction()).performTextReplacement(name)
        rule.onNodeWithText(text(R.string.OK)).performClick()
        waitFor("the dialog closed") { !shown(text(R.string.OK)) }
    }

    @Test
    fun aPresetSavedOnOneLampAndAppliedToAnotherReachesIt() {
        val a = provision(lampA)
        val b = provision(lampB)
        val keyA = row(Lamp(name = "A", unicastAddress = a)) { mode = 0; cct = 3200; power = 80; state = 1 }
        val keyB = row(Lamp(name = "B", unicastAddress = b)) { mode = 0; cct = 6000; power = 20; state = 1 }
        open(keyA)
        savePreset("Warm")
        // The preset is stored as a sceneID-zero row named "Warm".
        waitFor("the preset stored") { presets().map { it.name } == listOf("Warm") }
        rule.onNode(hasContentDescription(text(R.string.navigation_back))).performClick()

        val vvm = open(keyB)
        // The favourites tab lists the stored presets.
        rule.onNodeWithText(text(R.string.tabItemFav)).performClick()
        waitFor("the preset listed") { shown("Warm") }
        rule.onNodeWithText("Warm").performClick()

        waitForMessage(lampB, vvm) { it.cct == 3200 && it.power == 80 }
        // Lamp B's last message must be the preset's stored light, which is lamp A's cct 3200 and
        // power 80.
        assertLastMessageIs(lampB, presets().single().stateJsonString.jsonDecodeToLedState())
    }

    @Test
    fun aPresetNameLeftEmptySavesNothing() {
        open(row(Lamp(name = "Key", unicastAddress = provision(lampA))) { mode = 0 })

        savePreset("")

        // Time for a save, had one been made, to reach the database.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
        // No preset row may have been written.
        assertTrue(presets().isEmpty())
    }
}
