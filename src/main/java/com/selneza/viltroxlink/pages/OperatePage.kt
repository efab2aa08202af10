package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.viewModel.SceneListViewModel
import com.selneza.viltroxlink.viewModel.ViltroxViewModel

// Saves the operated lamp state of the view model through the scene list view model.
fun save(viltroxViewModel : ViltroxViewModel, sceneListViewModel: SceneListViewModel){
    // This wrapper adds no checks; any saving rules come from saveOpreatLamp.
    sceneListViewModel.saveOpreatLamp(viltroxViewModel)
}
