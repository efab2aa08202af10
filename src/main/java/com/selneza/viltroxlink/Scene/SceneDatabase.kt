/*
 * SceneDatabase is a Room database, schema version 3, holding only the Scene table and reached
 * through sceneDao.
 */
package com.selneza.viltroxlink.Scene

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Scene::class], version = 3, exportSchema = false)
abstract class SceneDatabase : RoomDatabase() {
    abstract fun sceneDao(): SceneDao
}
