/*
 * Drives the real MainActivity through the scene list, starting each test from a fresh first run
 * with the privacy dialog agreed. It then works the list by clicks and typed text. Each step is
 * confirmed both on screen and in storage, through the view model's scene DAO. The helpers share
 * the activity controller set in the setup. The view model is fetched from that controller on
 * every use rather than held.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.selneza.viltroxlink.MainActivity
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

// The app as it starts: MainActivity's first run, the privacy dialog agreed, the scene list.
@RunWith(RobolectricTestRunner::class)
class SceneListPageTest {
    /**
     * The empty rule launches nothing itself; it finds the content of the activity that the setup
     * builds.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: ActivityController<MainActivity>
    /**
     * Fetched from the provider on each use; the provider hands back the activity's single
     * instance, so the test reads the same view model the screen writes through.
     */
    private val vm get() = ViewModelProvider(app.get())[SceneListViewModel::class.java]
    /**
     * Blocks for the first value the DAO's flow emits, which is the stored list at that moment
     * ordered by ID; the tests compare names in that order.
     */
    private fun scenes() = runBlocking { vm.sceneDao.getScenesOrderedById().first() }
    /**
     * Counts matches instead of asserting, so it serves as a polling condition and gives false,
     * not a failure, while the text is absent.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Before
    fun openTheApp() {
        // setup() takes the activity through create, start and resume, so its content is composed
        // before the rule looks for it.
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Agree is clicked only after the first run's scene shows, so the dialog's button is there
        // to be found.
        rule.waitFor("the first run's scene") { shown("Demo Scene") }
        rule.onNodeWithText("Agree").performClick()
    }

    private fun typeAndConfirm(text: String) {
        // OK showing marks the dialog as open; its text field is then the only node with a
        // set-text action, which onNode needs to be unique.
        rule.waitFor("the dialog") { shown("OK") }
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.onNodeWithText("OK").performClick()
        // Lets the database write and the recomposition settle before the caller checks the
        // result.
        rule.waitForIdle()
    }

    // The "⋮" at the top right of the scene's card, then the item of its menu.
    private fun menu(scene: String, item: String) {
        // The card is the first clickable node holding the scene's name; the tap lands 22 dp in
        // from its right edge and 30 dp down from its top.
        rule.onAllNodes(hasText(scene) and hasClickAction())[0]
            .performTouchInput { click(Offset(width - 22.dp.toPx(), 30.dp.toPx())) }
        rule.waitFor("the menu") { shown(item) }
        rule.onNodeWithText(item).performClick()
    }

    @Test
    fun aSceneNamedInTheDialogIsListedAndKeptAndAnEmptyNameAddsNothing() {
        // A first run holds the demo scene alone.
        assertEquals(listOf("Demo Scene"), scenes().map { it.name })
        // The bottom button (the closed drawer's item lies left of the screen).
        val button = rule.onAllNodesWithText("New Scene").fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= 0f }
        rule.onAllNodesWithText("New Scene")[button].performClick()

        // With an empty name, OK still shows afterwards, so the dialog stays open, and the stored
        // count stays at one.
        typeAndConfirm("")
        assertTrue(shown("OK"))
        assertEquals(1, scenes().size)

        typeAndConfirm("Studio")
        // Waits on both the screen and the stored rows; ordered by ID, the new scene comes after
        // the demo scene.
        rule.waitFor("the scene listed and kept") { shown("Studio") && scenes().map { it.name } == listOf("Demo Scene", "Studio") }
    }

    @Test
    fun aScenesMenuRenamesNotesCopiesAndDeletesIt() {
        menu("Demo Scene", "Rename")
        typeAndConfirm("Studio")
        // Renaming keeps a single scene and changes its name in place.
        rule.waitFor("the new name") { shown("Studio") && scenes().single().name == "Studio" }

        menu("Studio", "Modify Note")
        typeAndConfirm("Interviews")
        // The card shows the note after the "Remarks：" label, with the full-width colon the match
        // uses.
        rule.waitFor("the note") { shown("Remarks：Interviews") && scenes().single().remark == "Interviews" }

        menu("Studio", "Copy")
        rule.waitFor("the copy") { scenes().size == 2 }
        // The first row by ID is the scene that was copied; the copy carries its name and note but
        // gets its own sceneID.
        val original = scenes()[0]
        assertEquals(listOf("Studio" to "Interviews", "Studio" to "Interviews"), scenes().map { it.name to it.remark })
        assertNotEquals(original.sceneID, scenes()[1].sceneID)

        // Delete asks for confirmation first; the menu opened is that of the first card named
        // Studio.
        menu("Studio", "Delete")
        rule.waitFor("the delete dialog") { shown("Delete Scene") }
        rule.onNodeWithText("OK").performClick()
        rule.waitFor("the scene deleted") { scenes().size == 1 }
        // The remaining scene's ID differs from the original's, so the delete removed the scene
        // whose card came first.
        assertNotEquals(original.sceneID, scenes().single().sceneID)
    }
}
