/*
 * Maps a list position to an item key by calling key with that position and the scene stored
 * there.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.Scene.Scene

class SceneListPageItemKey(private val key: Function2<Int, Scene, Any>,
                           private val items:List<Scene>):Function1<Int, Any>{
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }


}
