/*
 * Supplies the top bar's download icon as composable content, in the same form as the menu icon:
 * invoke forwards the Composer and change flags to the stored Icon lambda.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R

class MyTopBarShareIcon(private val white: Long):Function2<Composer?, Int, Unit> {
    /**
     * Unlike the menu icon, this one has no fixed size and only 15 dp of padding; its tint comes
     * from the packed colour value white.
     */
    private val content: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.mipmap.vdownload),
            contentDescription = "Settings",
            modifier = Modifier.padding(15.dp),
            tint = Color(white.toULong())
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer?, changed: Int) {
        // A composable lambda is compiled to a (Composer, Int) function
        (content as Function2<Composer?, Int, Unit>).invoke(composer, changed)
    }
}
