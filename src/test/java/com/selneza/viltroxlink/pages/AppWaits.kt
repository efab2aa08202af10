package com.selneza.viltroxlink.pages

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Lets the main looper and the database threads run until the condition holds.
fun ComposeTestRule.waitFor(what: String, condition: () -> Boolean) {
    repeat(300) {
        waitForIdle()
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    throw AssertionError("never: $what")
}
