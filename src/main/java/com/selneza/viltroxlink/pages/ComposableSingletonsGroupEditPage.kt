package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Each lambda is built once when the object loads, and callers reuse that same instance instead of
 * making a new one on every recomposition.
 */
object ComposableSingletonsGroupEditPage {
    /**
     * Empty full-width box 25dp high that only adds vertical space.
     */
    internal val lambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
        ) {}
    }
    internal val lambda2: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
        ) { Text(text = "分组设置") }
    }
    /**
     * With enabled = false the button never calls onClick, and the gray text shows it is inactive.
     */
    internal val lambda3: @Composable RowScope.() -> Unit = {
        TextButton(
            onClick = {},
            enabled = false,
            content = {
                Text(text = "保存", fontSize = MaterialTheme.typography.button.fontSize, color = Color.Gray)
            }
        )
    }
}
