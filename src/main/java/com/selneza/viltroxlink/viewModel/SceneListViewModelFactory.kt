/*
 * Builds SceneListViewModel for a ViewModelProvider, wiring the DAOs and context together with new
 * mesh and scanner repositories.
 */
package com.selneza.viltroxlink.viewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormetor.MeshManagerApi
import com.selneza.viltroxlink.Lamp.LampDao
import com.selneza.viltroxlink.Scene.SceneDao
import com.selneza.viltroxlink.ble.BleMeshManager

class SceneListViewModelFactory(private val sceneDao: SceneDao, private val lampDao: LampDao, private val context: Context) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom also accepts a request for any supertype of SceneListViewModel.
        if (modelClass.isAssignableFrom(SceneListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            val meshManagerApi = MeshManagerApi(context)
            return SceneListViewModel(context,sceneDao,lampDao,NrfMeshRepository(meshManagerApi,BleMeshManager(context)),
                ScannerRepository(context, meshManagerApi)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
