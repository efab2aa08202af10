package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.Scene.Scene

class SceneListPageItemType(private val items:List<Scene>):Function1<Int, Any?>{
    override fun invoke(index: Int): Any? {
        // All items share the default (null) content type
        items[index]
        return null
    }

}
