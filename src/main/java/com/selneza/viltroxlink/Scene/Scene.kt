/*
 * Scene is the single Room table row for one saved scene: a display number, name, note, serialized
 * mesh data and mesh network, lamp and group counts, and favorite and preset markers, with Room
 * assigning id on insert. Equality checks every field except preset.
 */
package com.selneza.viltroxlink.Scene

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Scene(
    var sceneID: Long = 0,                // 正向，递增（显示）
    var name: String = "SceneName",    // 场景名称
    var meshData: String = "",         // 场景数据
    var remark: String = "Note",       // 备注
    var meshNetworkString: String = "",// meshnetwork的序列化
    var lampNum: Int = 0,
    var groupNum: Int = 0,
    val favoriteId: Long = 0,
    val preset: Long = 0,              // 1: a fixed preset, its menu stays closed
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
) {
    // Compares by exact class; meshData is compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Scene
        if (sceneID != other.sceneID) return false
        if (name != other.name) return false
        if (!meshData.contentEquals(other.meshData)) return false
        if (remark != other.remark) return false
        if (meshNetworkString != other.meshNetworkString) return false
        if (lampNum != other.lampNum) return false
        if (groupNum != other.groupNum) return false
        if (favoriteId != other.favoriteId) return false
        // id is compared as well, so two rows with identical content but different generated ids
        // are unequal, while unsaved copies (id 0) match on content alone.
        if (id != other.id) return false
        return true
    }
}
