/*
 * SceneDao gives Room's access to the scene table: replacing inserts, a delete, bulk deletes and
 * lookups by sceneID or favoriteId, a live Flow of all rows, and count and max-id queries.
 */
package com.selneza.viltroxlink.Scene

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SceneDao {
    /**
     * REPLACE means a scene whose id already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(scene: Scene)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(scenes: List<Scene>)

    // 用于UPSERT操作：如果ID存在则更新，不存在则插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertScene(scene: Scene)

    @Delete
    suspend fun deleteScene(scene: Scene)

    /**
     * No ORDER BY is given, so row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM scene")
    fun getScenesOrderedById(): Flow<List<Scene>>

    /**
     * This and the next two queries are not suspend functions, so Room rejects them on the main
     * thread unless the database allows main-thread queries.
     */
    @Query("DELETE FROM scene")
    fun deleteAll()
    /**
     * Only rows whose favoriteId matches are removed, e.g. xSceneID 5 and xFavID 2 delete sceneIDs
     * 5, 6, … in favorite 2.
     */
    @Query("DELETE FROM scene WHERE sceneID >= :xSceneID AND favoriteId == :xFavID")
    fun deleteScenesByXSceneID(xSceneID: Long,xFavID: Long)
    /**
     * Unlike the delete above, this does not filter by favoriteId.
     */
    @Query("SELECT * FROM scene WHERE sceneID >= :xSceneID ORDER BY sceneID ASC")
    fun getScenesByXSceneID(xSceneID: Long): List<Scene>
    /**
     * The sceneID argument is matched against the favoriteId column.
     */
    @Query("SELECT * FROM scene WHERE favoriteId == :sceneID ORDER BY id ASC")
    fun getPresetListScenes(sceneID: Long): Flow<List<Scene>>
    // 获取场景表中的记录总数
    @Query("SELECT COUNT(*) FROM scene")
    suspend fun getSceneCount(): Int
    // 获取最后插入的记录的ID (Room 兼容)
    @Query("SELECT MAX(id) FROM scene")
    suspend fun getLastInsertedSceneId(): Long?
}
