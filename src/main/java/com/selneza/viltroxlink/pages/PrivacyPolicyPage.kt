/*
 * Shows the privacy policy text under a top bar that has a centred title and a back icon. The bar
 * and Scaffold are transparent over a stretched, full-screen background image. Pressing back pops
 * the navigation back stack. The colors parameter is not used by this page.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.selneza.viltroxlink.R

/**
 * The privacy policy, opened from the privacy dialog and from Settings; back returns there.
 */
@Composable
fun PrivacyPolicyPage(navController: NavController, colors: ColorScheme) {
    // The Box stacks the image under the Scaffold, so the image works as a backdrop.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.mipmap.vbackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // With both the Scaffold and the TopAppBar transparent, the background image stays visible
        // behind the title and the text.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(stringResource(id = R.string.PrivacyPolicy), Modifier.fillMaxWidth(), color = Color.White, textAlign = TextAlign.Center)
                    },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            // The icon is tinted white and padded 15dp, and its content
                            // description stays "Menu".
                            Icon(painter = painterResource(id = R.mipmap.vback), contentDescription = "Menu", Modifier.padding(15.dp), tint = Color.White)
                        }
                    },
                    backgroundColor = Color.Transparent
                )
            },
            backgroundColor = Color.Transparent
        ) {
            // The Scaffold's inner padding is ignored here, and only the fixed 10dp padding places
            // the text.
            Text(
                stringResource(id = R.string.PrivacyPolicyDetail),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
    }
}
