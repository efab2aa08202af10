package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.postData

/**
 * Posts the share code to the share-scene endpoint; the reply goes to
 * DialogConfirmedCallback with this model. The system property "shareSceneUrl" points it at
 * another server (the tests' stand-in); the URL below is the default.
 */
fun dialogConfirmed( shareCode :String,model : SceneListViewModel){

    postData(System.getProperty("shareSceneUrl") ?: "https://oa.vendor-service.example/api/weixin/getShareScene", shareCode, DialogConfirmedCallback(model))
}
