/*
 * Draws a back-arrow icon button, tinted with the caller's color, that leaves the current screen
 * by popping the top destination off the NavController's back stack.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.selneza.viltroxlink.R

@Composable
internal fun GroupBackButton(
    navController: NavController, white: Color
) {
    // popBackStack returns a Boolean saying whether anything was popped, and this click handler
    // ignores that result.
    IconButton(
        onClick = {
           navController.popBackStack()
        }
    ) {
        Icon(
            painter = painterResource(id = R.mipmap.vback),
            contentDescription = "Menu",
            modifier = Modifier.padding(15.dp),
            tint = white
        )
    }
}
