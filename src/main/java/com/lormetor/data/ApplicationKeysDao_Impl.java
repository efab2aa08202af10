/*
 * Implements list-level access to the application_key table. The constructor prepares an insertion
 * adapter, an update adapter and a reusable DELETE statement over one database. insert, update and
 * deleteAll each run inside a transaction that is marked successful only after the whole batch has
 * run, so a failure on one row rolls back the entire batch. loadApplicationKeys reads the rows for
 * one mesh UUID through a pooled query and maps each cursor row back into an ApplicationKey.
 */
package com.lormetor.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lormetor.ApplicationKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationKeysDao_Impl implements ApplicationKeysDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ApplicationKey> __insertionAdapterOfApplicationKey;

  private final EntityDeletionOrUpdateAdapter<ApplicationKey> __updateAdapterOfApplicationKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ApplicationKeysDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Uses the same column layout and binding as the single-key insert: an id of 0 is sent as NULL
    // through nullif, and OR REPLACE drops any row that clashes on a unique constraint.
    this.__insertionAdapterOfApplicationKey = new EntityInsertionAdapter<ApplicationKey>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `application_key` (`bound_key_index`,`id`,`mesh_uuid`,`index`,`name`,`key`,`old_key`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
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
      }
    };
    // Binds the id twice, as the new value and as the WHERE match, so each key updates the row
    // that carries its own id.
    this.__updateAdapterOfApplicationKey = new EntityDeletionOrUpdateAdapter<ApplicationKey>(__db) {
      @Override
      public String createQuery() {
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
    // The DELETE has no parameters, so one compiled statement can be shared between calls, with
    // acquire and release managing its reuse.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM application_key";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ApplicationKey> keys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its compiled statement once per list element. An empty list
      // writes nothing and the transaction still commits.
      __insertionAdapterOfApplicationKey.insert(keys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ApplicationKey> appKeys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per key, and keys whose id matches no row change
      // nothing without raising an error.
      __updateAdapterOfApplicationKey.handleMultiple(appKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after the
    // transaction ends, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ApplicationKey> loadApplicationKeys(final String meshUuid) {
    final String _sql = "SELECT * from application_key WHERE mesh_uuid = ?";
    // Borrows a pooled query object sized for one argument. It must be released, which the finally
    // block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, and mesh_uuid = NULL is never true in SQL, so that call returns an
    // empty list.
    if (meshUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meshUuid);
    }
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws here
      // rather than letting the loop read the wrong data.
      final int _cursorIndexOfBoundNetKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_key_index");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeshUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mesh_uuid");
      final int _cursorIndexOfKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfOldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "old_key");
      // The list is presized to the row count. With no matching rows the loop never runs and an
      // empty list is returned.
      final List<ApplicationKey> _result = new ArrayList<ApplicationKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ApplicationKey _item;
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfKeyIndex);
        final byte[] _tmpKey;
        // Blob and text columns are checked with isNull first, so a SQL NULL becomes a Java null
        // rather than being read as a value.
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getBlob(_cursorIndexOfKey);
        }
        // The key index and key blob are passed to the constructor, and the remaining columns are
        // applied afterwards through setters.
        _item = new ApplicationKey(_tmpIndex,_tmpKey);
        final int _tmpBoundNetKeyIndex;
        _tmpBoundNetKeyIndex = _cursor.getInt(_cursorIndexOfBoundNetKeyIndex);
        _item.setBoundNetKeyIndex(_tmpBoundNetKeyIndex);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMeshUuid;
        if (_cursor.isNull(_cursorIndexOfMeshUuid)) {
          _tmpMeshUuid = null;
        } else {
          _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        }
        _item.setMeshUuid(_tmpMeshUuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final byte[] _tmpOldKey;
        if (_cursor.isNull(_cursorIndexOfOldKey)) {
          _tmpOldKey = null;
        } else {
          _tmpOldKey = _cursor.getBlob(_cursorIndexOfOldKey);
        }
        _item.setOldKey(_tmpOldKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to an int, a string or a blob.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
