/*
 * Builds the app's shared objects each time the activity is created and hands them to the
 * composable tree. The two Room databases supply the DAOs for the view model factory, and the
 * Bluetooth manager is passed next to the view model rather than through it.
 */
package com.selneza.viltroxlink

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import com.selneza.viltroxlink.Lamp.LampDatabase
import com.selneza.viltroxlink.Scene.SceneDatabase
import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.SceneListViewModelFactory

/**
 * The launcher: opens the two databases, gets the shared view model and the Bluetooth manager,
 * and shows the pages, starting with the scene list.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lampDatabase = Room.databaseBuilder(applicationContext, LampDatabase::class.java, "lamp_database").build()
        val sceneDatabase = Room.databaseBuilder(applicationContext, SceneDatabase::class.java, "scene_database").build()
        // ViewModelProvider returns the view model already kept for this activity, if there is
        // one, without calling the factory. After a recreation, the DAOs from the databases built
        // just above go unused.
        val sceneListViewModel = ViewModelProvider(
            this,
            SceneListViewModelFactory(sceneDatabase.sceneDao(), lampDatabase.lampDao(), applicationContext)
        )[SceneListViewModel::class.java]
        // A new manager is made on every onCreate, with the activity as its context, so its lamp
        // list starts empty after a recreation.
        val bluetoothLEManager = BluetoothLEManager(this)
        setContent {
            NavPreview(isSystemInDarkTheme(), sceneListViewModel, bluetoothLEManager)
        }
    }
}
