package com.selneza.viltroxlink.pages

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Lets the main looper and the database threads run until the condition holds, `tries` times at
// most, the looper's clock moving on by `step` each time. Where the test drives the frames, a
// frame passes each time too.
fun ComposeTestRule.waitFor(what: String, tries: Int = 300, step: Duration = Duration.ofMillis(50), condition: () -> Boolean) {
    repeat(tries) {
        if (!mainClock.autoAdvance) mainClock.advanceTimeByFrame()
        waitForIdle()
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(10)
    }
    throw AssertionError("never: $what")
}
