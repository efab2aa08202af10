// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor

import com.lormetor.transport.Element
import org.json.JSONArray
import org.json.JSONObject

/** JSON text for the key lists and elements of a node, as the node table and the export keep them. */
class MeshTypeConverters {

    /** Elements keyed by their address; no text gives no elements. */
    fun fromJsonToElements(json: String?): MutableMap<Int, Element> {
        val elements = LinkedHashMap<Int, Element>()
        val array = JSONArray(json ?: return elements)
        for (i in 0 until array.length()) {
            val element = array.getJSONObject(i)
            elements[element.getInt("address")] = Element(element.getInt("address"), element.optInt("location"))
        }
        return elements
    }

    companion object {
        @JvmStatic
        fun nodeKeysToJson(keys: List<NodeKey>?): String? = keys?.let { JSONArray(it.map { key -> key.index }).toString() }

        /** The key indexes back as keys; no text gives an empty list. */
        @JvmStatic
        fun fromJsonToNodeKeys(json: String?): MutableList<NodeKey> {
            val array = JSONArray(json ?: return mutableListOf())
            return MutableList(array.length()) { NodeKey(array.getInt(it)) }
        }

        @JvmStatic
        fun elementsToJson(elements: Map<Int, Element>?): String? = elements?.let {
            JSONArray(it.values.map { e -> JSONObject().put("address", e.elementAddress).put("location", e.locationDescriptor) }).toString()
        }
    }
}
