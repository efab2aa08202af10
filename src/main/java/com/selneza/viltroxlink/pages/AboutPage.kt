/*
 * Renders an About screen: a full-size background image with a transparent Scaffold and top bar
 * layered over it, whose back icon pops the navigation back stack. preview1 picks the dark or
 * light color scheme from a flag and wraps AboutPage in MaterialTheme with it, supplying a freshly
 * remembered NavController. The top bar's actions and the body content are delegated to
 * ComposableSingletonsAboutPage.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.selneza.viltroxlink.R
import com.selneza.viltroxlink.ui.theme.darkColorScheme
import com.selneza.viltroxlink.ui.theme.lightColorScheme

@Composable
fun preview1(darkTheme:Boolean = false)
{
    val navController = rememberNavController()
    // The when over a Boolean covers both cases, so no else branch is needed; the default false
    // selects the light scheme.
    val colors = when (darkTheme) {
        true -> {
            darkColorScheme
        }
        false ->
        {
            lightColorScheme
        }
    }

    MaterialTheme(colorScheme = colors)
    {
        AboutPage(navController,colors)
    }
}
@Composable
fun AboutPage(navController: NavController,colors:ColorScheme){
    // Box draws its children in declaration order, so the image is painted first and the Scaffold
    // sits on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ){
        // FillBounds stretches the image to the box on both axes, ignoring its aspect ratio.
        Image(
            painterResource(id = R.mipmap.vbackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Both the Scaffold and the TopAppBar use transparent backgrounds so the image underneath
        // stays visible.
        Scaffold(
            topBar = {
                TopAppBar( backgroundColor = Color.Transparent,
                    title = {
                        Text(stringResource(id = R.string.About), Modifier.fillMaxWidth(), color = Color.White, textAlign = TextAlign.Center)
                    },
                    actions = {
                        ComposableSingletonsAboutPage.placeholderAction(this)
                    },
                    navigationIcon = {
                        IconButton(onClick = {navController.popBackStack()})
                        {
                            // The white tint replaces the icon image's own colors.
                            Icon(painter = painterResource(id = R.mipmap.vback), contentDescription = "Menu", Modifier.padding(15.dp), tint = Color.White)
                        }
                    }
                )
            },
            backgroundColor = Color.Transparent
        )
        {
            // The lambda parameter is the Scaffold's inner PaddingValues, which reserve space for
            // the top bar.
            ComposableSingletonsAboutPage.aboutText(it)
        }
    }
}
