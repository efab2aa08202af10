/*
 * Drives the scene list page's share-code flow against ShareServer, whose url reaches the app
 * through the shareSceneUrl system property. Before each test, the preferences mark the first run
 * as done. The view model comes from SceneListViewModelFactory over in-memory databases, and
 * SceneListPage is shown. enterShareCode opens the dialog, types the code and confirms it. A known
 * code must store the shared scene and its lamps under a new sceneID. An unknown or empty code
 * must show the server's status and store nothing.
 */
package com.selneza.viltroxlink

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.selneza.viltroxlink.Lamp.LampDatabase
import com.selneza.viltroxlink.Scene.SceneDatabase
import com.selneza.viltroxlink.dataClass.jsonDecodeToLedState
import com.selneza.viltroxlink.pages.SceneListPage
import com.selneza.viltroxlink.pages.waitFor
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.SceneListViewModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareSceneTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * In-memory databases, so each test starts with no scene and no lamp, which the final count
     * relies on.
     */
    private val lampDao = Room.inMemoryDatabaseBuilder(context, LampDatabase::class.java).build().lampDao()
    private val sceneDao = Room.inMemoryDatabaseBuilder(context, SceneDatabase::class.java).build().sceneDao()
    private val server = ShareServer()

    private fun scenes() = runBlocking { sceneDao.getScenesOrderedById().first() }
    private fun lamps() = runBlocking { lampDao.getLampsOrderedById().first() }
    /**
     * hasText without substring matches a node whose text equals the given string.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * 500 tries with a zero step, so the looper's clock does not move. The short sleep in each try
     * gives the server and database threads time to answer.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = rule.waitFor(what, 500, Duration.ZERO, condition)

    // The scene list as the app opens it, past its first run, its view model built by the factory.
    @Before
    fun openTheSceneList() {
        // Set before the page is built, and cleared after each test.
        System.setProperty("shareSceneUrl", server.url)
        // commit writes the preferences synchronously, so both flags are in place before the view
        // model and page are created.
        context.getSharedPreferences("ScreenPreference", Context.MODE_PRIVATE).edit()
            .putBoolean("first_run_key", true).putBoolean("isFirstLaunch", false).commit()
        // CreationExtras.Empty, because the factory builds the view model from its own constructor
        // arguments.
        val vm = SceneListViewModelFactory(sceneDao, lampDao, context).create(SceneListViewModel::class.java, CreationExtras.Empty)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            SceneListPage(rememberNavController(), sceneListViewModel = vm)
        }
        waitFor("the scene list") { shown("Scene List") }
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("shareSceneUrl")
    }

    // The top bar's share action, then the code typed into its dialog and confirmed.
    private fun enterShareCode(code: String) {
        // The share action in the top bar carries the content description "Settings".
        rule.onNode(hasContentDescription("Settings")).performClick()
        waitFor("the share-code dialog") { shown("Input Share Code") }
        // Replaces the field's whole text. The empty code leaves the field empty, which is the 400
        // case below.
        rule.onNode(hasSetTextAction()).performTextReplacement(code)
        rule.onNodeWithText("OK").performClick()
    }

    @Test
    fun aKnownCodeAddsItsSceneAndLampsUnderANewSceneId() {
        enterShareCode("STUDIO42")
        // Waits for both the listed name and two stored lamps, since the scene row and its lamps
        // are written separately.
        waitFor("the shared scene listed") { shown("(Studio)") && lamps().size == 2 }

        val scene = scenes().single()
        assertEquals("Interview", scene.remark)
        // The stored scene must not keep the sceneID 1700000000000L.
        assertNotEquals(1700000000000L, scene.sceneID)
        // Both lamps must carry the new sceneID, so they belong to the stored scene.
        assertEquals(listOf(scene.sceneID, scene.sceneID), lamps().map { it.sceneID })
        // ef18 80(on, CCT) 00 50 50(power 80) 5a(rg -10) 38(5600 K) ...
        val key = lamps().first { it.name == "Key Light" }.stateJsonString.jsonDecodeToLedState()
        // Values are read from the lamp's stored JSON, not from a frame.
        assertEquals(listOf(1, 0, 80, -10, 5600), listOf(key.state, key.mode, key.power, key.rg, key.cct))
        // ef18 81(on, HSL) 00 3c 3c(power 60) 00 00f0(hue 240) 4b(saturation 75) ...
        val back = lamps().first { it.name == "Back Light" }.stateJsonString.jsonDecodeToLedState()
        assertEquals(listOf(1, 1, 60, 240, 75), listOf(back.state, back.mode, back.power, back.hue, back.sta))
    }

    @Test
    fun anUnknownOrEmptyCodeAddsNothingAndShowsTheServersResponse() {
        // Both codes run on the same page in turn. Each error dialog is closed before the next
        // code is entered.
        for ((code, status) in listOf("NOSUCHCODE" to 404, "" to 400)) {
            enterShareCode(code)
            // The substring match finds the status number inside the longer response text.
            waitFor("the error for '$code'") { shown("Server Response") && rule.onAllNodes(hasText("$status", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("OK").performClick()
            waitFor("the error closed") { !shown("Server Response") }
        }
        // Neither failed code may leave a scene or a lamp.
        assertEquals(0, scenes().size + lamps().size)
    }
}
