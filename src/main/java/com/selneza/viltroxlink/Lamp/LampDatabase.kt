/*
 * Room database holding only the lamps table at schema version five, reached through lampDao.
 */
package com.selneza.viltroxlink.Lamp

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Lamp::class], version = 5, exportSchema = false)
abstract class LampDatabase : RoomDatabase() {
    abstract fun lampDao(): LampDao
}
