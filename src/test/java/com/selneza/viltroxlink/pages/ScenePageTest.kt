/*
 * Builds the scene page by hand on a plain ComponentActivity. It uses in-memory lamp and scene
 * databases, a view model over them and a mesh API, plus a NavHost holding the scene, device and
 * group edit pages and a placeholder operate page. StandInLamp objects are put in range before a
 * scan. The tests then add, group, switch, rename, delete and replace lamps through the drawer,
 * row menus and dialogs. After setup the main clock moves only by hand, so every wait steps time
 * in fixed slices. Results are checked in the lamp DAO, on the StandInLamp objects and in the
 * network the mesh API holds.
 */
package com.selneza.viltroxlink.pages

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.lormetor.MeshManagerApi
import com.selneza.viltroxlink.BluetoothLEManager
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Lamp.LampDatabase
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.Scene.SceneDatabase
import com.selneza.viltroxlink.ble.BleMeshManager
import com.selneza.viltroxlink.standin.StandInLamp
import com.selneza.viltroxlink.ui.theme.lightColorScheme
import com.selneza.viltroxlink.viewModel.NrfMeshRepository
import com.selneza.viltroxlink.viewModel.ScannerRepository
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.isConnectCheck
import com.selneza.viltroxlink.viewModel.stopMeshScan
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScenePageTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Each test instance gets its own mesh API and fresh in-memory databases, so nothing carries
     * over between tests.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val meshManagerApi = MeshManagerApi(context)
    private val lampDao = Room.inMemoryDatabaseBuilder(context, LampDatabase::class.java).build().lampDao()
    private val sceneDao = Room.inMemoryDatabaseBuilder(context, SceneDatabase::class.java).build().sceneDao()
    /**
     * Set in the setup, once the scene it works on is stored.
     */
    private lateinit var vm: SceneListViewModel
    /**
     * Only built here; openTheScene calls setup() on it and closeTheApp tears it down.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)
    /**
     * The lamps differ by address and name; rows, menus and DAO lookups find them by name.
     */
    private val lampA = StandInLamp("C0:00:00:00:00:0A", "Lamp A")
    private val lampB = StandInLamp("C0:00:00:00:00:0B", "Lamp B")

    /**
     * Read straight from the DAO on each call; group rows come back from it too, as lamp("Stage")
     * below shows.
     */
    private fun lamps() = runBlocking { lampDao.getLampsBySceneIdAndFavoriteId(vm.currentScene.sceneID) }
    /**
     * Throws when no row bears the name.
     */
    private fun lamp(name: String) = lamps().first { it.name == name }

    // Lets the clocks run until the condition holds, as the lamps and the database answer. The
    // frames are driven here, so that the scene page's heartbeat runs only as time passes.
    private fun waitFor(what: String, condition: () -> Boolean) = rule.waitFor(what, 900, Duration.ofMillis(100), condition)

    /**
     * Searches the merged tree, so text inside a clickable row counts as shown.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * The drawer slides out to the left; its item ending at or left of x = 0 means the drawer is
     * fully off screen. fetchSemanticsNode fails unless exactly one such item exists.
     */
    private fun drawerClosed() = rule.onNodeWithText("Scan For Device").fetchSemanticsNode().boundsInRoot.right <= 0f

    // Back on the scene page, the page left behind gone.
    private fun sceneShown() = shown("Studio") && !shown("Select All") && !shown("Lights Can Be Added")

    @Before
    fun openTheScene() {
        // The fixed ID 1 lets the view model's current scene and the DAO's rows agree.
        val scene = Scene(sceneID = 1, name = "Studio")
        runBlocking { sceneDao.insert(scene) }
        // The view model is built directly over the test's DAOs and mesh API, so what the pages
        // write lands where the tests read.
        vm = SceneListViewModel(context, sceneDao, lampDao, NrfMeshRepository(meshManagerApi, BleMeshManager(context)),
            ScannerRepository(context, meshManagerApi))
        vm.currentScene = scene
        // Loads the scene's stored network into the API before any page runs, so lamps added later
        // join that network.
        meshManagerApi.importMeshNetworkJson(scene.meshNetworkString)
        val ble = BluetoothLEManager(context)
        // Content is set on the resumed activity, after setup().
        activity.setup().get().setContent {
            val nav = rememberNavController()
            NavHost(nav, startDestination = "scenePage") {
                composable("scenePage") { ScenePage(nav, ble, vm, lightColorScheme) }
                composable("devicePage") { DevicePage(nav, ble, vm, lightColorScheme) }
                composable("groupEdit") { GroupEditPage(nav, vm, lightColorScheme) }
                // The operate page is a bare Text, so no screen of that page is composed.
                composable("operatePage") { Text("Operate page") }
            }
        }
        // From here on, frames and time move only when a test advances the clock or waits.
        rule.mainClock.autoAdvance = false
        waitFor("the scene page") { shown("Studio") }
    }

    // The page's heartbeat and link end with the activity, before the next test.
    @After
    fun closeTheApp() {
        activity.pause().stop().destroy()
        // The view model is made here rather than by a provider, so its mesh scan is stopped
        // explicitly.
        vm.stopMeshScan()
    }

    // The top bar's "⋮", right of the back arrow, opens the drawer.
    private fun drawer(item: String) {
        // The filter keeps clickable buttons with an empty description and no switch beside them,
        // which leaves out the rows' buttons, since those sit next to a switch.
        val bar = rule.onAllNodes(hasContentDescription("") and hasClickAction() and !hasAnySibling(isToggleable()))
        val nodes = bar.fetchSemanticsNodes()
        // Of the remaining buttons, the one furthest right is taken.
        bar[nodes.indices.maxBy { nodes[it].boundsInRoot.left }].performClick()
        // With the clock held, the drawer gets a second to open, and a second after the item's
        // click.
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithText(item).performClick()
        rule.mainClock.advanceTimeBy(1000)
    }

    // Laid out, and across from the row with that name.
    private fun inRow(name: String) = SemanticsMatcher("in the row of $name") { node ->
        node.boundsInRoot.height > 0f && rule.onAllNodes(hasText(name)).fetchSemanticsNodes()
            .any { it.boundsInRoot.height > 0f && node.boundsInRoot.center.y in it.boundsInRoot.top..it.boundsInRoot.bottom }
    }

    // The "⋮" of the row with that name (its rightmost button, right of a group's fold), then the
    // item of its menu.
    private fun rowMenu(name: String, item: String) {
        // The row's buttons share a parent with the row's switch, which tells them from the top
        // bar's buttons.
        val more = hasContentDescription("") and hasClickAction() and hasAnySibling(isToggleable()) and inRow(name)
        // Waits for the drawer to be fully closed as well as for the button to exist.
        waitFor("the row of $name") { drawerClosed() && rule.onAllNodes(more).fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.advanceTimeBy(1000)
        val nodes = rule.onAllNodes(more).fetchSemanticsNodes()
        // A group row also has its fold button, so the rightmost of the row's buttons is taken.
        rule.onAllNodes(more)[nodes.indices.maxBy { nodes[it].boundsInRoot.left }].performClick()
        waitFor("the menu") { shown(item) }
        // When several nodes carry the item's text, the last one is clicked.
        rule.onAllNodesWithText(item).onLast().performClick()
    }

    /**
     * filterToOne fails unless exactly one switch lies across from the name.
     */
    private fun switchOf(name: String): SemanticsNodeInteraction = rule.onAllNodes(isToggleable()).filterToOne(inRow(name))

    /**
     * No idle wait follows, unlike in the scene list's test; callers wait on the outcome instead.
     */
    private fun typeAndConfirm(text: String) {
        waitFor("the dialog") { shown("OK") }
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.onNodeWithText("OK").performClick()
    }

    // The device page lists the lamps once its scan, started afresh, has found them.
    private fun waitForFound(vararg lamps: StandInLamp) {
        waitFor("the lamps found") {
            // The scene's title gone means the device page has replaced the scene page. The lamps
            // must be in the view model's scan results and also on screen.
            !shown("Studio") && vm.scannedDevices.map { it.name }.containsAll(lamps.map { it.name }) && lamps.all { shown(it.name) }
        }
        // One more second passes before the caller presses Complete.
        rule.mainClock.advanceTimeBy(1000)
    }

    private fun addLamps(vararg lamps: StandInLamp) {
        // Each lamp is in range before the drawer starts the scan.
        lamps.forEach { it.putInRange() }
        drawer("Add Device")
        waitForFound(*lamps)
        rule.onNodeWithText("Complete").performClick()
        // Found lamps start selected, so Complete with no click adds every one; the stored count
        // must equal the number passed.
        waitFor("the lamps added") { lamps().size == lamps.size && sceneShown() }
    }

    @Test
    fun twoLampsFoundAreAddedToTheSceneWithTheirMeshAddresses() {
        addLamps(lampA, lampB)

        waitFor("both rows") { shown("Lamp A") && shown("Lamp B") }
        // Each lamp got a non-zero address and the two differ; the stored rows must carry the same
        // addresses.
        assertTrue(lampA.unicastAddress > 0 && lampB.unicastAddress > 0)
        assertNotEquals(lampA.unicastAddress, lampB.unicastAddress)
        assertEquals(lampA.unicastAddress, lamp("Lamp A").unicastAddress)
        assertEquals(lampB.unicastAddress, lamp("Lamp B").unicastAddress)
        assertTrue(vm.currentScene.meshNetworkString.isNotEmpty())
    }

    @Test
    fun aLampMovedIntoANewGroupFoldsAndSwitchesWithIt() {
        addLamps(lampA, lampB)
        drawer("Add Group")
        typeAndConfirm("Stage")
        waitFor("the group row") { shown("Stage") }
        rowMenu("Stage", "Edit Group")
        waitFor("the group edit page") { shown("Lights Can Be Added") && shown("Lamp A") && !shown("Studio") }
        // The add button across from lamp A (the rows' order follows the database's).
        rule.onAllNodes(hasContentDescription("add") and inRow("Lamp A"), useUnmergedTree = true)[0].performClick()
        rule.onNodeWithText("Complete").performClick()
        // A lambda, so each check reads the group row afresh.
        val group = { lamp("Stage") }
        // Done once lamp A's groupID is the group's and the group counts one member.
        waitFor("lamp A in the group") { lamp("Lamp A").groupID == group().groupID && group().numberOfLed == 1 }
        // Lamp B stays outside any group, with groupID 0.
        assertEquals(0L, lamp("Lamp B").groupID)

        waitFor("the scene page") { sceneShown() && shown("Lamp A") }
        // The fold button is the clickable, undescribed node beside the group's name in the
        // unmerged tree. Folding hides lamp A's row and is stored on the lamp.
        rule.onAllNodes(hasContentDescription("") and hasClickAction() and hasAnySibling(hasText("Stage")), useUnmergedTree = true)[0].performClick()
        waitFor("lamp A folded") { lamp("Lamp A").isFold && !shown("Lamp A") }
        // The switch is pressed only once the scene is linked, so a message can go out.
        waitFor("the scene's link") { vm.isConnectCheck() }
        // The count before the switch lets the wait see a new message arrive.
        val before = lampA.meshMessages.size
        switchOf("Stage").performClick()

        // Switching the group off clears the group's and lamp A's stored state and sends lamp A a
        // message.
        waitFor("the group off") { !group().state && !lamp("Lamp A").state && lampA.meshMessages.size > before }
        // The last message lamp A received has bit 7 of its first parameter byte clear.
        assertEquals(0, lampA.meshMessages.last().parameters[0].toInt() shr 7 and 1)
        // Lamp B, outside the group, keeps its state true.
        assertTrue(lamp("Lamp B").state)
    }

    @Test
    fun aLampIsRenamedThenDeleted() {
        addLamps(lampA)
        rowMenu("Lamp A", "Rename")
        typeAndConfirm("Key Light")
        waitFor("the new name") { shown("Key Light") && lamps().single().name == "Key Light" }

        rowMenu("Key Light", "Delete")
        waitFor("the lamp gone") { lamps().isEmpty() && !shown("Key Light") }
        // Deleting the row also removes its node from the mesh network the API holds.
        assertTrue(meshManagerApi.meshNetwork!!.nodes.isEmpty())
    }

    @Test
    fun aReplacedLampGivesItsPlaceToTheNewLamp() {
        addLamps(lampA)
        // Kept so that the row's database id can be compared after the replacement.
        val old = lamp("Lamp A")
        // putInRange returns the lamp, so the call chains; lamp C comes in range only after lamp A
        // was added.
        val lampC = StandInLamp("C0:00:00:00:00:0C", "Lamp C").putInRange()
        rowMenu("Lamp A", "Replace Lamp")
        waitForFound(lampC)
        rule.onNodeWithText("Complete").performClick()

        // Lamp C's mesh address is written into the row still named Lamp A.
        waitFor("lamp C in lamp A's place") { lamp("Lamp A").unicastAddress == lampC.unicastAddress && lampC.unicastAddress > 0 }
        // The row's mac is C0:00:00:00:00:0C read as a 48-bit number.
        assertEquals(0xC0000000000CL, lamp("Lamp A").mac)
        assertEquals(old.id, lamp("Lamp A").id)
        // Lamp A's old node is gone, and C's node is the network's only node.
        assertEquals(listOf(lampC.unicastAddress), meshManagerApi.meshNetwork!!.nodes.map { it.unicastAddress })
    }

    @Test
    fun completeWithNoLampSelectedAddsNothing() {
        lampA.putInRange()
        drawer("Add Device")
        waitForFound(lampA)
        // Found lamps start selected, so this click deselects lamp A before Complete.
        rule.onNodeWithText("Lamp A").performClick()
        rule.onNodeWithText("Complete").performClick()

        waitFor("the scene page") { sceneShown() }
        assertEquals(emptyList<Lamp>(), lamps())
        // Lamp A was never provisioned, so its address stays 0.
        assertEquals(0, lampA.unicastAddress)
    }
}
