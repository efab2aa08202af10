/*
 * Declares list-level access to application keys: loading the keys tied to one mesh UUID, a bulk
 * insert that replaces on conflict, a bulk update, and clearing the table.
 */
package com.lormetor.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.lormetor.ApplicationKey;

import java.util.List;

@Dao
public interface ApplicationKeysDao {

    @Transaction
    @Query("SELECT * from application_key WHERE mesh_uuid = :meshUuid")
    List<ApplicationKey> loadApplicationKeys(final String meshUuid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final List<ApplicationKey> keys);

    @Update
    void update(final List<ApplicationKey> appKeys);

    /**
     * Removes every application key row, whatever mesh it belongs to.
     */
    @Query("DELETE FROM application_key")
    public void deleteAll();
}
