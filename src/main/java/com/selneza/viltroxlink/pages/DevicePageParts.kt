/*
 * Wraps the device page's parts as top-level functions. The composable ones build their class with
 * the given view model, colour or NavController and call it at once. The rest return the built
 * object, either as a click callback or as a LazyListScope builder for a LazyColumn.
 */
package com.selneza.viltroxlink.pages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.IconButton
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.selneza.viltroxlink.viewModel.SceneListViewModel

// The device page's pieces, each joined to the extracted class that holds its body.

@Composable
fun lampTopBarTitle(viewModel: SceneListViewModel, color: Color) = AddDeviceTextContent(viewModel, color)()

/**
 * The trailing () calls the object's invoke, which draws the back button in the current
 * composition.
 */
@Composable
fun sceneTopBarNavigation(sceneListViewModel: SceneListViewModel, navController: NavController, color: Color) =
    DevicePageBackButton(sceneListViewModel, navController, color)()

/**
 * The DeviceRefreshAction object is used directly as onClick, so a tap runs its invoke with the
 * view model captured here.
 */
@Composable
fun sceneTopBarActions(sceneListViewModel: SceneListViewModel, color: Color) =
    IconButton(onClick = DeviceRefreshAction(sceneListViewModel)) { DeviceRefreshIconContent(color)() }

/**
 * The result is not run here: the caller passes it to a LazyColumn, and it adds the device rows
 * using the plain Modifier.
 */
fun devicelistContent(sceneListViewModel: SceneListViewModel, colors: ColorScheme): LazyListScope.() -> Unit =
    DeviceListContent(sceneListViewModel, colors, Modifier)

/**
 * The parameter numberOfDevices is a SceneListViewModel and is passed on unchanged to
 * DeviceAddAction with navController.
 */
fun deviceSceneIconClick(numberOfDevices: SceneListViewModel, navController: NavController): () -> Unit =
    DeviceAddAction(numberOfDevices, navController)

fun deviceSelectAllClick(sceneListViewModel: SceneListViewModel): () -> Unit = DevicePageSelectAll(sceneListViewModel)
