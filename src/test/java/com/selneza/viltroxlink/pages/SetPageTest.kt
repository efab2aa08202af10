/*
 * Drives MainActivity from a first run to its Settings page and checks keeping the screen on, the
 * factory reset and the privacy policy. Each result is read where it lands: the window's flags,
 * the scene and lamp tables through the activity's view model, or the text on screen. The helpers
 * share the activity controller set in the setup. The view model is fetched from that controller
 * on each use, so after recreate() the helpers reach the new activity.
 */
package com.selneza.viltroxlink.pages

import android.content.Context
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.MainActivity
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SetPageTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var app: ActivityController<MainActivity>
    private val vm get() = ViewModelProvider(app.get())[SceneListViewModel::class.java]

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Scene names are sorted so the check does not depend on ID order; they are paired with the
     * count of lamps across all scenes.
     */
    private fun data() = runBlocking {
        vm.sceneDao.getScenesOrderedById().first().map { it.name }.sorted() to vm.lampDao.getLampsOrderedById().first().size
    }
    /**
     * Reads the current activity's live window flags.
     */
    private fun keptOn() = app.get().window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0

    // A first run: the privacy dialog agreed, then Settings from the scene list's drawer.
    @Before
    fun openSettings() {
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.waitFor("the first run's scene") { shown("Demo Scene") }
        rule.onNodeWithText("Agree").performClick()
        // The drawer opens from the Menu button, and Settings is one of its items.
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText("Settings").performClick()
        rule.waitFor("the settings page") { shown("Prevent Device Sleep") }
    }

    @Test
    fun keepScreenOnSetsTheWindowFlagAndIsReadBackAfterARestart() {
        // A first run starts with the flag clear.
        assertFalse(keptOn())
        rule.onNode(isToggleable()).performClick()
        rule.waitFor("the flag set") { keptOn() }
        // recreate() builds a new activity, so the flag returns only if the page sets it again
        // from the kept setting.
        app.recreate()
        rule.waitFor("the flag set again") { keptOn() && shown("Prevent Device Sleep") }
        // The switch must read on after the restart, and clicking it clears the flag.
        rule.onNode(isToggleable()).assertIsOn().performClick()
        rule.waitFor("the flag cleared") { !keptOn() }
    }

    @Test
    fun factoryResetCancelledChangesNothingAndConfirmedBringsBackTheFirstRun() {
        // Scene 7 and a lamp in it are stored directly, so the reset has something to clear.
        runBlocking {
            vm.sceneDao.insert(Scene(sceneID = 7, name = "Studio"))
            vm.lampDao.upsertLamp(Lamp(name = "Key", sceneID = 7))
        }
        rule.onNodeWithText("Restore Factory Defaults").performClick()
        rule.onNodeWithText("Data Reset").assertExists()
        rule.onNodeWithText("Cancel").performClick()
        rule.waitFor("the dialog closed") { !shown("Data Reset") }
        // Cancelling leaves both tables as they were: two scenes and one lamp.
        assertEquals(listOf("Demo Scene", "Studio") to 1, data())
        rule.onNodeWithText("Restore Factory Defaults").performClick()
        rule.onNodeWithText("OK").performClick()
        // Confirmed, the reset leaves the demo scene alone and no lamps, as on a first run.
        rule.waitFor("the first run's content") { data() == listOf("Demo Scene") to 0 }
        // The app also leaves Settings for a scene list that shows only the demo scene.
        rule.waitFor("the scene list") { shown("Demo Scene") && !shown("Studio") && !shown("Prevent Device Sleep") }
    }

    @Test
    fun privacyPolicyOpensFromSettingsAndGoesBack() {
        // Read from the app's resources, so the check follows whatever the string holds.
        val detail = context.getString(R.string.PrivacyPolicyDetail)
        rule.onNodeWithText("Privacy Policy").performClick()
        rule.waitFor("the privacy policy") { shown(detail) }
        // On the policy page, the Menu button leads back to Settings.
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.waitFor("the settings page again") { shown("Prevent Device Sleep") && !shown(detail) }
    }
}
