/*
 * Writes rows through LampDao and SceneDao on Room databases under Robolectric, then reads them
 * back through the queries the view models use. It checks the filters on sceneID, favoriteId and
 * isGroup, and the counts. The lamp test uses a named file database, closed and deleted at its
 * end. The scene test uses an in-memory one.
 */
package com.selneza.viltroxlink.Lamp

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.selneza.viltroxlink.Scene.Scene
import com.selneza.viltroxlink.Scene.SceneDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun lampsAreStoredAndReadBackThroughLampDao() = runBlocking<Unit> {
        // Main-thread queries are allowed so the DAO calls can run inside runBlocking. Deleting
        // "lamps.db" at the end lets the next run start from an empty file.
        val db = Room.databaseBuilder(context, LampDatabase::class.java, "lamps.db").allowMainThreadQueries().build()
        val dao = db.lampDao()
        // Every field here is set away from its default, so the equality check after the read
        // covers their round trip. Room assigns id, so the expected value copies it from the
        // stored row.
        val lamp = Lamp(name = "Key", sceneID = 7, lampID = 3, mac = 0xAABBCCDDEEFF, stateJsonString = "{}", cmdString = "ef18")
        dao.insertLamp(lamp)
        dao.insertLamp(Lamp(name = "Group", sceneID = 7, isGroup = true, groupID = 2))
        dao.insertLamp(Lamp(name = "Fav", sceneID = 7, favoriteId = 5))
        dao.insertLamp(Lamp(name = "Other", sceneID = 8, favoriteId = 5))

        val stored = dao.getLampsBySceneId(7).first { it.name == "Key" }
        assertEquals(lamp.copy(id = stored.id), stored)
        // The flow's first emission lists the three scene-7 rows in insertion order, whatever
        // their favoriteId. "Other" belongs to scene 8.
        assertEquals(listOf("Key", "Group", "Fav"), dao.getLampsBySceneIdFlow(7).first().map { it.name })
        assertEquals(1, dao.getGroupCountForScene(7))
        assertEquals(listOf("Group"), dao.getGroupLampsBySceneId(7).map { it.name })

        // Removes only the scene-7 row whose favoriteId is 5, which is "Fav". Scene 8's row with
        // the same favoriteId stays, as its count of 1 shows.
        dao.deleteScenesByXSceneID(7, 5)
        assertEquals(listOf("Key", "Group"), dao.getScenesByXSceneID(7).map { it.name })
        assertEquals(1, dao.getLampCountForScene(8))
        db.close()
        context.deleteDatabase("lamps.db")
    }

    @Test
    fun scenesAreStoredAndReadBackThroughSceneDao() = runBlocking<Unit> {
        val db = Room.inMemoryDatabaseBuilder(context, SceneDatabase::class.java).build()
        val dao = db.sceneDao()
        dao.insert(Scene(sceneID = 1, name = "Studio", meshNetworkString = "{\"mesh\":1}"))
        dao.insert(Scene(sceneID = 2, name = "Preset", favoriteId = 1))

        val scenes = dao.getScenesOrderedById().first()
        // Room gives the first row id 1, so the whole row compares equal once that id is filled
        // in.
        assertEquals(Scene(sceneID = 1, name = "Studio", meshNetworkString = "{\"mesh\":1}", id = 1), scenes[0])
        assertEquals(listOf("Preset"), dao.getPresetListScenes(1).first().map { it.name })
        // 2 is both the second scene's sceneID and its Room id, so this check does not tell the
        // two apart.
        assertEquals(2L, dao.getLastInsertedSceneId())
        db.close()
    }
}
