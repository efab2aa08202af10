/*
 * Imports a shared scene into the local database. Each lamp of the share is stamped with one new
 * scene ID and copied. Its hex command is decoded into LED state JSON, and the lamp is stored only
 * if decoding and insert succeed. Every scene entry is then stored under that same ID, which is
 * the only link between the imported lamps and scenes.
 */
package com.selneza.viltroxlink.viewModel

import com.selneza.viltroxlink.Lamp.Lamp
import com.selneza.viltroxlink.Lamp.hexStringToByteArray
import com.selneza.viltroxlink.Lamp.myCopy
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.dataClass.ShareScene
import com.selneza.viltroxlink.dataClass.cmdToLedState
import com.selneza.viltroxlink.dataClass.toJson

suspend fun getShareSceneCallbackRun(shareScene :ShareScene, model : SceneListViewModel){
    // The current time in milliseconds becomes the scene ID shared by all lamps and scenes of this
    // import.
    val sceneID = System.currentTimeMillis() //唯一
   for(lamp in shareScene.lamps){
       lamp.sceneID = sceneID
       val newLamp = Lamp()
       newLamp.myCopy(lamp)
       println("newLamp.cmdString = ${newLamp.cmdString}")
       // A lamp whose command fails to decode or insert is skipped, and the rest of the import
       // carries on.
       try {
           val decodedByteArray = hexStringToByteArray(newLamp.cmdString)
           println("decodedByteArray ${decodedByteArray} size =${decodedByteArray.size}")
           val stateJsonString = cmdToLedState(decodedByteArray).toJson()
           newLamp.stateJsonString = stateJsonString
           model.lampDao.insertLamp(newLamp)
       } catch (e: Exception) {
           e.printStackTrace()
       }

   }
    for(scene in shareScene.scenes){
        val name = "(${scene.name})"
        val remark = scene.remark
        val lampNum = scene.lampNum
        val groupNum = scene.groupNum
        val favoriteId = scene.favoriteId
        val newScene = Scene(sceneID,name,remark = remark,lampNum = lampNum,groupNum = groupNum,favoriteId = favoriteId)
        model.sceneDao.insert(newScene)

    }
}
