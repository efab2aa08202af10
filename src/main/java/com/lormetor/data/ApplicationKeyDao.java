/*
 * Declares single-row insert, delete and update of application keys through Room. The insert
 * replaces a conflicting row and returns the new row id.
 */
package com.lormetor.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import com.lormetor.ApplicationKey;

@Dao
public interface ApplicationKeyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(final ApplicationKey key);

    @Delete
    void delete(final ApplicationKey key);

    @Update
    void update(final ApplicationKey key);
}
