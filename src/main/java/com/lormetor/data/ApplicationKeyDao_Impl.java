/*
 * Implements single-key writes on the application_key table. The constructor builds an insertion
 * adapter, a deletion adapter and an update adapter over the same database, and each public method
 * wraps one adapter call in a transaction. Every write runs in the same order: begin, adapter
 * call, mark successful, end. If the adapter throws, the success mark is skipped and
 * endTransaction in the finally block rolls the change back.
 */
package com.lormetor.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lormetor.ApplicationKey;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationKeyDao_Impl implements ApplicationKeyDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ApplicationKey> __insertionAdapterOfApplicationKey;

  private final EntityDeletionOrUpdateAdapter<ApplicationKey> __deletionAdapterOfApplicationKey;

  private final EntityDeletionOrUpdateAdapter<ApplicationKey> __updateAdapterOfApplicationKey;

  public ApplicationKeyDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Writes all seven columns, and the bind positions follow the column order in the query, with
    // the id at position 2.
    this.__insertionAdapterOfApplicationKey = new EntityInsertionAdapter<ApplicationKey>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 to the database as NULL rather than 0. OR REPLACE deletes
        // any existing row that clashes on a unique constraint before inserting.
        return "INSERT OR REPLACE INTO `application_key` (`bound_key_index`,`id`,`mesh_uuid`,`index`,`name`,`key`,`old_key`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationKey value) {
        stmt.bindLong(1, value.getBoundNetKeyIndex());
        stmt.bindLong(2, value.getId());
        // Nullable text and blob fields must be bound with bindNull explicitly; the int fields are
        // always bound as longs.
        if (value.getMeshUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeshUuid());
        }
        stmt.bindLong(4, value.getKeyIndex());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getKey());
        }
        if (value.getOldKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getOldKey());
        }
      }
    };
    this.__deletionAdapterOfApplicationKey = new EntityDeletionOrUpdateAdapter<ApplicationKey>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so the other fields of the passed key do not have to match
        // the stored row.
        return "DELETE FROM `application_key` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationKey value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfApplicationKey = new EntityDeletionOrUpdateAdapter<ApplicationKey>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both in SET and in WHERE (positions 2 and 8), so the row keeps its id.
        // OR REPLACE removes any other rows that the new values would clash with on a unique
        // constraint.
        return "UPDATE OR REPLACE `application_key` SET `bound_key_index` = ?,`id` = ?,`mesh_uuid` = ?,`index` = ?,`name` = ?,`key` = ?,`old_key` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationKey value) {
        stmt.bindLong(1, value.getBoundNetKeyIndex());
        stmt.bindLong(2, value.getId());
        if (value.getMeshUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeshUuid());
        }
        stmt.bindLong(4, value.getKeyIndex());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getKey());
        }
        if (value.getOldKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getOldKey());
        }
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public long insert(final ApplicationKey key) {
    // Refuses to run inside a suspending transaction, as Room requires for blocking DAO calls,
    // before opening its own transaction.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = this.__insertionAdapterOfApplicationKey.insertAndReturnId(key);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(final ApplicationKey key) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Runs the DELETE for this one key; a key whose id matches no row changes nothing and still
      // commits.
      this.__deletionAdapterOfApplicationKey.handle(key);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void update(final ApplicationKey key) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__updateAdapterOfApplicationKey.handle(key);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  // Empty because every column maps directly to a long, string or blob, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
