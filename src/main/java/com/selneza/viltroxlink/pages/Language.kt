/*
 * Draws a language settings screen. A full-screen background image sits behind a transparent
 * scaffold whose top bar has a centered title, a back button that pops the navigation stack, and
 * actions taken from ComposableSingletonsLanguage.placeholderAction. The body has one selectable
 * row whose highlight and check icon follow a remembered integer selection. preview3 wraps the
 * page in a MaterialTheme and passes it the same scheme, so the row colors match the theme.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.Transparent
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

/**
 * Builds its own controller with rememberNavController, so the page can render with no navigation
 * graph from outside.
 */
@Composable
fun preview3(darkTheme: Boolean = false) {
    val controller=rememberNavController()
    val colors=if (darkTheme)darkColorScheme else lightColorScheme
    MaterialTheme(colorScheme = colors) {
        LanguagePage(controller,colors)
    }
}
@Composable
fun LanguagePage(
    navController: NavController,
    colors: ColorScheme
) {
    // Holds the index of the selected option. Only the follow-system row exists, and it sets 0, so
    // the value starts at 0 and that row starts highlighted. remember keeps it across
    // recompositions but not after the page leaves the composition.
    val vLanguage= remember { mutableStateOf<Int>(0) }
    Box(modifier = Modifier.fillMaxSize()) {
        // Drawn first in the Box, so it lies beneath the scaffold. FillBounds stretches it to the
        // screen size, ignoring aspect ratio.
        Image(
            painter = painterResource(id = R.mipmap.vbackground),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Both the scaffold and the top bar use a transparent background so the image behind shows
        // through.
        Scaffold (
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = stringResource(R.string.Settings),
                            modifier= Modifier.fillMaxWidth(),
                            color = Color.White,
                            textAlign = TextAlign.Center
                        ) },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            Icon(
                                painter = painterResource(id = R.mipmap.vback),
                                contentDescription = "Menu",
                                modifier = Modifier
                                    .padding(15.dp),
                                tint = Color.White
                            )
                        }
                    },
                    actions = ComposableSingletonsLanguage.placeholderAction,
                    backgroundColor = Transparent
                )
            },
            backgroundColor =Transparent
        ) {
            // Despite the name, this is used as dp for both the corner radius and the icon
            // padding, so 15 becomes 15.dp in each place.
            val vPaddingPx=15
            Column (modifier = Modifier.padding(10.dp)){
                // Modifier order matters here. Vertical padding comes before clip and background,
                // so the 60dp row shows a 44dp rounded band with 8dp of clear space above and
                // below it. The click area is the clipped band.
                Row(
                    modifier = Modifier
                        .height(60.dp)
                        .padding(vertical = 8.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(vPaddingPx.dp))
                        .background(
                            if (vLanguage.value==0) colors.primary else colors.secondary
                        )
                        .clickable { vLanguage.value=0 },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When the row is not selected, the icon is tinted transparent instead of
                    // being removed. It keeps its padded space, so the text does not shift
                    // sideways.
                    Icon(
                        painter = painterResource(R.mipmap.vright ),
                        contentDescription = "Menu",
                        modifier = Modifier
                            .padding(vPaddingPx.dp),
                        tint = if (vLanguage.value==0)Color.White else Transparent
                    )
                    // weight(1f) gives the text all the width left after the icon.
                    Text(
                        text = stringResource(R.string.FollowSystem),
                        modifier = Modifier.weight(1f),
                        color = Color.White
                    )
                }

            }

        }
    }

}
