/*
 * Room data-access interface for the lamps table, where rows are picked out by sceneID, groupID,
 * lampID and favoriteId. Methods returning Flow re-emit their list whenever the lamps table
 * changes. Suspend methods run inside coroutines. Plain non-suspend methods block the calling
 * thread, and Room rejects them on the main thread unless the database builder allows main-thread
 * queries.
 */
package com.selneza.viltroxlink.Lamp

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface LampDao {
    /**
     * Inserts the row, or updates it if a row with the same primary key already exists.
     */
    @Upsert
    suspend fun upsertLamp(lamp: Lamp)

    /**
     * Returns each row whose sceneID is not null, oldest createTime first, so the order does not
     * follow id.
     */
    @Query("SELECT * FROM lamps WHERE sceneID IS not NULL ORDER BY createTime asc")
    fun getLampsOrderedById(): Flow<List<Lamp>>

    /**
     * 查询所有 sceneID = 0 的 Lamp 实体。
     * 使用 Flow 使得数据变化时能够自动更新。
     * @return Flow<List<Lamp>>
     */
    @Query("SELECT * FROM lamps WHERE sceneID = 0")
    fun getLampsWithSceneIdZero(): Flow<List<Lamp>>

    /**
     * Room expands the array into one bind parameter per element. An empty array gives NOT IN (),
     * which SQLite treats as true, so every sceneID = 0 row is returned.
     */
    @Query("SELECT * FROM lamps WHERE sceneID = 0 AND mode NOT IN (:modesArray)")
    fun getLampsWithSceneIdZeroAndModeFiltered(modesArray: Array<Int>): Flow<List<Lamp>>

    /**
     * 查询所有 sceneID = 0 且 mode 不在 modesArray 中的 Lamp 实体。
     * @return List<Lamp>
     */
    @Query("SELECT * FROM lamps WHERE sceneID = 0 AND mode NOT IN (:modesArray)")
    fun getLampsWithSceneIdZeroAndModeFilteredList(modesArray: Array<Int>): List<Lamp>


    /**
     * 根据给定的 xSceneID 和 xFavID 删除 Lamp 实体.
     *
     * @param xSceneID 场景ID (与 sceneID 一致)。
     * @param xFavID  收藏ID。
     */
    @Query("DELETE FROM lamps WHERE sceneID = :xSceneID AND favoriteId = :xFavID")
    fun deleteScenesByXSceneID(xSceneID: Long, xFavID: Long)

    // 根据场景ID查询 Lamp 实体
    @Query("SELECT * FROM lamps WHERE sceneID = :xSceneID")
    fun getScenesByXSceneID(xSceneID: Long): List<Lamp>

    /**
     * Uses the default ABORT conflict strategy, so a duplicate primary key makes the whole call
     * throw.
     */
    @Insert
    suspend fun insertAll(lamps: MutableList<Lamp>)

    /**
     * Clears every row, with no filter, on the calling thread.
     */
    @Query("DELETE FROM lamps")
    fun deleteAll()

    /**
     * groupId is compared with sceneID, so every row of that scene gets the same isFold value.
     */
    @Query("UPDATE lamps SET isFold = :isFold WHERE sceneID = :groupId")
    suspend fun setFoldForGroup(isFold :Boolean,groupId: Long)

    /**
     * Writes one count into numberOfLed for each row whose sceneID equals groupId.
     */
    @Query("UPDATE lamps SET numberOfLed = :recordCount WHERE sceneID = :groupId")
    suspend fun updateNumberOfLedsForGroup(recordCount: Int, groupId:Long)



    // 针对灯组的更新方法
    @Query("UPDATE lamps SET state = :state WHERE sceneID = :sceneId AND groupID = :groupID AND favoriteId = :faveritorId")
    suspend fun updateGroupLampState(
        sceneId: Long,
        groupID: Long,
        faveritorId: Long,
        state: Boolean
    )

    // 针对场景的更新方法
    @Query("UPDATE lamps SET state = :state WHERE sceneID = :sceneId AND favoriteId = :faveritorId")
    suspend fun updateSceneLampState(
        sceneId: Long,
        faveritorId: Long,
        state: Boolean
    )

    // 更新 battery = 0 的记录
    @Query("UPDATE lamps SET battery = 0 WHERE sceneID = :sceneId AND battery >= 0")
    suspend fun updateBatteryToZero(sceneId: Long)

    /**
     * Zeroes battery only for weak links. For example, with sec = -80, a row at rssi -90 is zeroed
     * and a row at -70 is kept.
     */
    @Query("UPDATE lamps SET battery = 0 WHERE rssi < :sec AND sceneID = :sceneId")
    suspend fun updateBatteryToZeroIfConditionMet(sceneId: Long, sec: Int)

    /**
     * Changes the lampID column, not groupID, of the single row with this id.
     */
    @Query("UPDATE lamps SET lampID = :newGroupID WHERE id = :lampId")
    suspend fun updateGroupID(lampId: Int, newGroupID: Long)

    // Only the link columns, so that a row changed meanwhile keeps its other columns.
    @Query("UPDATE lamps SET connected = :connected, rssi = :rssi WHERE id = :lampId")
    suspend fun updateLampLink(lampId: Int, connected: Boolean, rssi: Int)

    /**
     * For example, with groupId 5, every row with sceneID 5 and groupID 0 gets lampID 5.
     */
    @Query("UPDATE lamps SET lampID = :groupId WHERE groupID = 0 AND sceneID = :groupId")
    suspend fun updateGroupIDForNonGroupRecords(groupId: Long)

    /**
     * Matches on groupID alone, so rows from every scene are counted.
     */
    @Query("SELECT COUNT(*) FROM lamps WHERE groupID = :groupId")
    suspend fun getRecordCountForGroup(groupId: Long): Int

    /**
     * Counts every row in the scene, whether it is a group or a single lamp.
     */
    @Query("SELECT COUNT(*) FROM lamps WHERE sceneID = :sceneId")
    suspend fun getLampCountForScene(sceneId: Long): Int

    /**
     * Counts only rows marked isGroup = 1 that have a nonzero groupID.
     */
    @Query("SELECT COUNT(*) FROM lamps WHERE sceneID = :sceneId AND isGroup = 1 AND groupID != 0")
    suspend fun getGroupCountForScene(sceneId: Long): Int

    @Query("SELECT * FROM lamps WHERE sceneID = :sceneId AND favoriteId = :favoriteId")
    suspend fun getRecordsBySceneIdAndFavoriteId(sceneId: Long, favoriteId: Long): List<Lamp>

    // 按场景、灯组和收藏ID查询
    @Query("SELECT * FROM lamps WHERE sceneID = :sceneId AND groupID = :groupID AND favoriteId = :faveritorId")
    suspend fun getLampsByConditions(sceneId: Long, groupID: Long, faveritorId: Long): List<Lamp>

    // 按场景、灯ID和收藏ID查询
    @Query("SELECT * FROM lamps WHERE sceneID = :sceneId AND lampID = :lampId AND favoriteId = :faveritorId")
    suspend fun getLampsByLampId(sceneId: Long, lampId: Long, faveritorId: Long): List<Lamp>

    /**
     * Keeps only rows with a nonzero groupID and blocks the caller.
     */
    @Query("SELECT * FROM lamps WHERE sceneID = :sceneId AND groupID != 0")
    fun getGroupLampsBySceneId(sceneId: Long): List<Lamp>

    /**
     * Same filter as getGroupLampsBySceneId, but it emits again on each table change.
     */
    @Query("SELECT * FROM lamps  WHERE sceneID = :sceneId AND groupID != 0")
    fun getGroupLampsBySceneIdFlow(sceneId: Long): Flow<List<Lamp>>

    /**
     * Filters by sceneID only, and no favoriteId condition is applied.
     */
    @Query("SELECT * FROM lamps WHERE sceneID = :sceneId")
    suspend fun getLampsBySceneIdAndFavoriteId(sceneId: Long): List<Lamp>

   // 接口方法：根据灯组ID查询并将结果升序排列
   @Query("SELECT * FROM lamps WHERE sceneID = :id ORDER BY lampID ASC")
   fun getLampsByGroupIdSortedByNameAsc(id: Long): List<Lamp>

    /**
     * Returns the same rows as getLampsBySceneId, with no single-lamp filter.
     */
    @Query("SELECT * FROM lamps  WHERE sceneID = :sceneId")
    fun getSingleLampsBySceneId(sceneId: Long): List<Lamp>

    @Query("SELECT * FROM lamps  WHERE sceneID = :sceneId")
    fun getSingleLampsBySceneIdFlow(sceneId: Long): Flow<List<Lamp>>

    /**
     * Every lamp row of the scene, whole, so that each row keeps its own id, lampID and state.
     */
    @Query("""
  SELECT *
    FROM lamps
    WHERE sceneID = :sceneId
""")
    fun getLampsBySceneIdFlow(sceneId: Long): Flow<List<Lamp>>

    @Query("SELECT * FROM lamps  WHERE sceneID = :sceneId")
    fun getLampsBySceneId(sceneId: Long): List<Lamp>

    /**
     * A duplicate primary key aborts the insert and throws.
     */
    @Insert
   suspend fun insertLamp(lamp: Lamp)

    /**
     * Room deletes the row whose primary key matches the given lamp.
     */
    @Delete
    suspend fun deleteLamp(lamp: Lamp)

    /**
     * Matches by primary key and overwrites every column, so a row with no match is left
     * unchanged.
     */
    @Update
    suspend fun updateLamp(lamp: Lamp)

    // 通用的更新方法
    @Query("UPDATE lamps SET cmdString = :cmdString, stateJsonString = :stateJsonString, `desc` = :desc, state = :state, `mode` = :mode WHERE sceneID = :sceneID AND groupID = :groupID")
    suspend fun updateLamp(
        sceneID: Long,
        groupID: Long,
        cmdString: String,
        stateJsonString: String,
        desc: String,
        state: Boolean,
        mode: Int
    )

    /**
     * The lampID parameter is compared with sceneID. Only rows with groupID 0 and favoriteId 0 get
     * the new link and battery values.
     */
    @Query("""
    UPDATE lamps
    SET connected = :connected,
        rssi = :rssi,
        battery = :battery
    WHERE sceneID = :lampID AND groupID = 0 AND favoriteId = 0
""")
    suspend fun updateLampData(lampID: Long, connected: Boolean, rssi: Int, battery: Int)
}
