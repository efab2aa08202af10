/*
 * Holds ready-made composable lambdas for the group edit screen: a full-width spacer, a title box,
 * a save button that cannot be pressed, a white label and an invisible icon action. Each lambda is
 * a val that is built once when the object is first used. Callers therefore get the same instance
 * each time instead of a new lambda on every recomposition. The lambdas typed with a RowScope
 * receiver can only be called where a RowScope is in scope.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selneza.viltroxlink.R

object ComposableSingletonsGroupEditPage {
    /**
     * An empty Box that is 25dp tall and as wide as its parent; it only adds vertical space above
     * the content that follows.
     */
    internal val topSpacer: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
        ) {}
    }
    /**
     * The title is a literal string rather than a string resource, so it stays the same in every
     * locale; it sits at the Box's default top-start position within the 40dp height.
     */
    internal val groupSettingsTitle: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
        ) { Text(text = "分组设置") }
    }
    /**
     * With enabled set to false the empty onClick never runs; the gray colour is set directly on
     * the Text, so it does not depend on the button's disabled styling.
     */
    internal val disabledSaveButton: @Composable RowScope.() -> Unit = {
        TextButton(
            onClick = {},
            enabled = false,
            content = {
                Text(text = "保存", fontSize = MaterialTheme.typography.button.fontSize, color = Color.Gray)
            }
        )
    }

    val completeText: @Composable () -> Unit = {
        Text(
            stringResource(R.string.Complete),
            color = Color.White,
            fontSize = 16.sp,
        )
    }

    /**
     * The transparent tint hides the image, but its size plus 15dp padding still reserve space, so
     * it lays out like a visible icon.
     */
    val placeholderIcon: @Composable () -> Unit = {
        Icon(painterResource(R.mipmap.vlist), "Settings", modifier = Modifier.padding(15.dp), tint = Color.Transparent)
    }

    /**
     * The button calls placeholderIcon for its content, so editing that icon changes this button too.
     */
    val placeholderAction: @Composable RowScope.() -> Unit =
        {
            IconButton(onClick = {}) { placeholderIcon() }
        }
}
