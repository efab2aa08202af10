package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.postData

/**
 * Posts the comma-joined string to the share-scene endpoint; the reply goes to
 * DialogConfirmedCallback with this model.
 */
fun dialogConfirmed( unionStringWithComma :String,model : SceneListViewModel){

    postData("https://oa.vendor-service.example/api/weixin/getShareScene", unionStringWithComma, DialogConfirmedCallback(model))
}
