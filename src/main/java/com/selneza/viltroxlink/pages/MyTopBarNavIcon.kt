/*
 * Supplies the top bar's menu icon as composable content. An instance is a plain function of a
 * Composer and a change-flag Int. invoke hands both straight to the stored Icon lambda so that the
 * icon renders.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selneza.viltroxlink.R

/**
 * white is a packed Compose Color value, turned back into a Color by toULong for the icon tint.
 */
class MyTopBarNavIcon(private val white: Long):Function2<Composer?, Int, Unit> {
    private val content: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.mipmap.vlist),
            contentDescription = "Menu",
            modifier = Modifier
                .padding(15.dp)
                .size(35.dp),
            tint = Color(white.toULong())
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer?, changed: Int) {
        // A composable lambda is compiled to a (Composer, Int) function
        (content as Function2<Composer?, Int, Unit>).invoke(composer, changed)
    }
}
