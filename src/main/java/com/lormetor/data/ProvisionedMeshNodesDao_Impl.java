/*
 * Maps ProvisionedMeshNode objects to and from rows of the `nodes` table through a Room database.
 * Writes go through two statement adapters and one shared delete statement, all created once in
 * the constructor. Each adapter binds the same 27 columns by position, and the update adds a 28th
 * parameter, the node's uuid, for its WHERE clause. The two readers run a SELECT, look up each
 * column's index by name, and rebuild every row into a node: integer flags become booleans, JSON
 * text becomes key and element lists, and grouped nullable columns become NetworkTransmitSettings,
 * RelaySettings and Features objects. Each method asserts it is not inside a suspending
 * transaction, and the three write methods run their work inside a transaction that is ended in a
 * finally block.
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

import com.lormetor.Features;
import com.lormetor.MeshTypeConverters;
import com.lormetor.transport.ProvisionedMeshNode;
import com.lormetor.utils.NetworkTransmitSettings;
import com.lormetor.utils.RelaySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ProvisionedMeshNodesDao against the single RoomDatabase given to the constructor. The
 * adapters and the shared statement are held in final fields and reused by every call on this
 * instance, so their SQL and their bind order must stay in step with the column order the readers
 * expect.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProvisionedMeshNodesDao_Impl implements ProvisionedMeshNodesDao {
  // Database every method runs against; it supplies the transaction calls and is passed to the
  // query helpers.
  private final RoomDatabase __db;

  // Only the readers use this instance, and only for fromJsonToElements; every other JSON
  // conversion in this class goes through static MeshTypeConverters methods.
  private final MeshTypeConverters __meshTypeConverters = new MeshTypeConverters();

  // Used by insert; its INSERT OR REPLACE makes SQLite delete an existing row that clashes on a
  // unique or primary key and write the new one, instead of failing the insert.
  private final EntityInsertionAdapter<ProvisionedMeshNode> __insertionAdapterOfProvisionedMeshNode;

  // Used by update; it rewrites every column of the row whose uuid matches the node passed in.
  private final EntityDeletionOrUpdateAdapter<ProvisionedMeshNode> __updateAdapterOfProvisionedMeshNode;

  // Statement for deleteAll; deleteAll acquires it and hands it back after each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Wires the three statements to the database; each anonymous class supplies its SQL through
  // createQuery and, for the adapters, the bind step that fills the placeholders.
  public ProvisionedMeshNodesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProvisionedMeshNode = new EntityInsertionAdapter<ProvisionedMeshNode>(__db) {
      @Override
      public String createQuery() {
        // The backticked column order fixes the placeholder positions 1 to 27 that bind fills.
        // Adding or moving a column means changing this list, both bind methods, the update SQL
        // and both readers, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `nodes` (`timestamp`,`name`,`ttl`,`secureNetworkBeacon`,`mesh_uuid`,`uuid`,`security`,`unicast_address`,`configured`,`device_key`,`seq_number`,`cid`,`pid`,`vid`,`crpl`,`netKeys`,`appKeys`,`elements`,`excluded`,`networkTransmitCount`,`networkIntervalSteps`,`relayTransmitCount`,`relayIntervalSteps`,`friend`,`lowPower`,`proxy`,`relay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProvisionedMeshNode value) {
        // Boxed getters that return null are bound as SQL NULL; primitive getters such as the
        // timestamp, security, unicast address and sequence number are always bound as numbers.
        stmt.bindLong(1, value.mTimeStampInMillis);
        if (value.getNodeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNodeName());
        }
        if (value.getTtl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTtl());
        }
        // The nullable Boolean is stored in three states: null becomes NULL, true becomes 1 and
        // false becomes 0, so a reader can tell "unknown" apart from "false".
        final Integer _tmp;
        if (value.isSecureNetworkBeaconSupported() == null) {
          _tmp = null;
        } else {
          _tmp = value.isSecureNetworkBeaconSupported() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getMeshUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeshUuid());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUuid());
        }
        // Security and unicast address come from primitive getters, so these columns are never
        // written as NULL by this adapter.
        stmt.bindLong(7, value.getSecurity());
        stmt.bindLong(8, value.getUnicastAddress());
        final int _tmp_1;
        // The configured flag is stored as 1 or 0; the readers treat any non-zero value as true.
        _tmp_1 = value.isConfigured() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getDeviceKey() == null) {
          stmt.bindNull(10);
        } else {
          // The device key is written as raw bytes in a BLOB column; null leaves the column NULL.
          stmt.bindBlob(10, value.getDeviceKey());
        }
        stmt.bindLong(11, value.getSequenceNumber());
        if (value.getCompanyIdentifier() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCompanyIdentifier());
        }
        if (value.getProductIdentifier() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getProductIdentifier());
        }
        if (value.getVersionIdentifier() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getVersionIdentifier());
        }
        if (value.getCrpl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCrpl());
        }
        // Net keys are turned into JSON text before binding; if the converter returns null, the
        // column is bound as NULL and the reader passes that null back to fromJsonToNodeKeys.
        final String _tmp_2 = MeshTypeConverters.nodeKeysToJson(value.getAddedNetKeys());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        // App keys use the same converter and the same null rule as net keys, in a separate
        // column.
        final String _tmp_3 = MeshTypeConverters.nodeKeysToJson(value.getAddedAppKeys());
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_3);
        }
        // Elements are stored as JSON text; reading them back goes through the converter instance
        // rather than a static method.
        final String _tmp_4 = MeshTypeConverters.elementsToJson(value.getElements());
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_4);
        }
        final int _tmp_5;
        // The excluded flag, like configured, is always written as 1 or 0.
        _tmp_5 = value.isExcluded() ? 1 : 0;
        stmt.bindLong(19, _tmp_5);
        // Network transmit settings are flattened into two columns. When the object is absent,
        // both are NULL, which is the one case in which the readers give back null instead of a
        // settings object.
        final NetworkTransmitSettings _tmpNetworkTransmitSettings = value.getNetworkTransmitSettings();
        if (_tmpNetworkTransmitSettings != null) {
          stmt.bindLong(20, _tmpNetworkTransmitSettings.getNetworkTransmitCount());
          stmt.bindLong(21, _tmpNetworkTransmitSettings.getNetworkIntervalSteps());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // Relay settings follow the same two-column flattening, with both columns NULL when the
        // node has none.
        final RelaySettings _tmpRelaySettings = value.getRelaySettings();
        if (_tmpRelaySettings != null) {
          stmt.bindLong(22, _tmpRelaySettings.getRelayTransmitCount());
          stmt.bindLong(23, _tmpRelaySettings.getRelayIntervalSteps());
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // Features are spread over four columns, friend, low power, proxy and relay, all NULL
        // together when the node has no Features object.
        final Features _tmpNodeFeatures = value.getNodeFeatures();
        if (_tmpNodeFeatures != null) {
          stmt.bindLong(24, _tmpNodeFeatures.getFriend());
          stmt.bindLong(25, _tmpNodeFeatures.getLowPower());
          stmt.bindLong(26, _tmpNodeFeatures.getProxy());
          stmt.bindLong(27, _tmpNodeFeatures.getRelay());
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
      }
    };
    // Update adapter; its bind repeats the insert binding for parameters 1 to 27 and then binds
    // the uuid again for the WHERE clause.
    this.__updateAdapterOfProvisionedMeshNode = new EntityDeletionOrUpdateAdapter<ProvisionedMeshNode>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on uuid, not on any other key. OR REPLACE lets the new values overwrite
        // a different row that would otherwise clash with them on a unique constraint.
        return "UPDATE OR REPLACE `nodes` SET `timestamp` = ?,`name` = ?,`ttl` = ?,`secureNetworkBeacon` = ?,`mesh_uuid` = ?,`uuid` = ?,`security` = ?,`unicast_address` = ?,`configured` = ?,`device_key` = ?,`seq_number` = ?,`cid` = ?,`pid` = ?,`vid` = ?,`crpl` = ?,`netKeys` = ?,`appKeys` = ?,`elements` = ?,`excluded` = ?,`networkTransmitCount` = ?,`networkIntervalSteps` = ?,`relayTransmitCount` = ?,`relayIntervalSteps` = ?,`friend` = ?,`lowPower` = ?,`proxy` = ?,`relay` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProvisionedMeshNode value) {
        // Parameters 1 to 27 must follow the SET list order exactly, which is also the insert
        // column order.
        stmt.bindLong(1, value.mTimeStampInMillis);
        if (value.getNodeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNodeName());
        }
        if (value.getTtl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTtl());
        }
        final Integer _tmp;
        if (value.isSecureNetworkBeaconSupported() == null) {
          _tmp = null;
        } else {
          _tmp = value.isSecureNetworkBeaconSupported() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getMeshUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeshUuid());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUuid());
        }
        stmt.bindLong(7, value.getSecurity());
        stmt.bindLong(8, value.getUnicastAddress());
        final int _tmp_1;
        _tmp_1 = value.isConfigured() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getDeviceKey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindBlob(10, value.getDeviceKey());
        }
        stmt.bindLong(11, value.getSequenceNumber());
        if (value.getCompanyIdentifier() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCompanyIdentifier());
        }
        if (value.getProductIdentifier() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getProductIdentifier());
        }
        if (value.getVersionIdentifier() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getVersionIdentifier());
        }
        if (value.getCrpl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCrpl());
        }
        final String _tmp_2 = MeshTypeConverters.nodeKeysToJson(value.getAddedNetKeys());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        final String _tmp_3 = MeshTypeConverters.nodeKeysToJson(value.getAddedAppKeys());
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_3);
        }
        final String _tmp_4 = MeshTypeConverters.elementsToJson(value.getElements());
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.isExcluded() ? 1 : 0;
        stmt.bindLong(19, _tmp_5);
        final NetworkTransmitSettings _tmpNetworkTransmitSettings = value.getNetworkTransmitSettings();
        if (_tmpNetworkTransmitSettings != null) {
          stmt.bindLong(20, _tmpNetworkTransmitSettings.getNetworkTransmitCount());
          stmt.bindLong(21, _tmpNetworkTransmitSettings.getNetworkIntervalSteps());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        final RelaySettings _tmpRelaySettings = value.getRelaySettings();
        if (_tmpRelaySettings != null) {
          stmt.bindLong(22, _tmpRelaySettings.getRelayTransmitCount());
          stmt.bindLong(23, _tmpRelaySettings.getRelayIntervalSteps());
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        final Features _tmpNodeFeatures = value.getNodeFeatures();
        if (_tmpNodeFeatures != null) {
          stmt.bindLong(24, _tmpNodeFeatures.getFriend());
          stmt.bindLong(25, _tmpNodeFeatures.getLowPower());
          stmt.bindLong(26, _tmpNodeFeatures.getProxy());
          stmt.bindLong(27, _tmpNodeFeatures.getRelay());
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // Parameter 28 feeds `WHERE uuid = ?`. A null uuid binds NULL, and in SQL `uuid = NULL` is
        // never true, so a node without a uuid updates no row.
        if (value.getUuid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUuid());
        }
      }
    };
    // Shared statement with no parameters; it is acquired before each deleteAll and released
    // afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this removes every node row, whatever mesh it belongs to.
        final String _query = "DELETE from nodes";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<ProvisionedMeshNode> provisionedMeshNode) {
    // Room raises an error here if the call is made from inside a suspending transaction, before
    // any database work starts.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written, so none of the list is kept.
    __db.beginTransaction();
    try {
      // Each node is bound and executed in list order; for example, a list of three nodes runs the
      // INSERT OR REPLACE three times on the same compiled statement.
      __insertionAdapterOfProvisionedMeshNode.insert(provisionedMeshNode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ProvisionedMeshNode> nodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the UPDATE once per node; a node whose uuid matches no row
      // changes nothing and raises no error.
      __updateAdapterOfProvisionedMeshNode.handleMultiple(nodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after the transaction ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the delete inside the transaction; the count of removed rows it returns is not passed
      // on to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ProvisionedMeshNode> loadMeshNodes(final String meshUuid) {
    // Uses `==`, so a null meshUuid binds NULL, and `mesh_uuid == NULL` matches nothing. The
    // method then returns an empty list, even when rows with a NULL mesh_uuid exist. getNodes
    // differs here by using IS.
    final String _sql = "SELECT * from nodes WHERE mesh_uuid == ?";
    // The query object is sized for one argument and is released in the finally block once the
    // cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meshUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meshUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result set lacks any of these columns, so a schema that drops one fails here rather
      // than partway through the rows.
      final int _cursorIndexOfMTimeStampInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfNodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfIsSecureNetworkBeaconSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "secureNetworkBeacon");
      final int _cursorIndexOfMeshUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mesh_uuid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
      final int _cursorIndexOfUnicastAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast_address");
      final int _cursorIndexOfConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "configured");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "device_key");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
      final int _cursorIndexOfCompanyIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfVersionIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfCrpl = CursorUtil.getColumnIndexOrThrow(_cursor, "crpl");
      final int _cursorIndexOfAddedNetKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "netKeys");
      final int _cursorIndexOfAddedAppKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "appKeys");
      final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "elements");
      final int _cursorIndexOfIsExcluded = CursorUtil.getColumnIndexOrThrow(_cursor, "excluded");
      final int _cursorIndexOfNetworkTransmitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTransmitCount");
      final int _cursorIndexOfNetworkIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIntervalSteps");
      final int _cursorIndexOfRelayTransmitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "relayTransmitCount");
      final int _cursorIndexOfRelayIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "relayIntervalSteps");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      final int _cursorIndexOfLowPower = CursorUtil.getColumnIndexOrThrow(_cursor, "lowPower");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      // The list is sized to the row count up front; when no row matches, the loop body never runs
      // and an empty list is returned.
      final List<ProvisionedMeshNode> _result = new ArrayList<ProvisionedMeshNode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkTransmitSettings _tmpNetworkTransmitSettings;
        // A settings object is built unless both columns are NULL. For example, count 2 with NULL
        // steps still builds one, with the steps value taken from getInt on a NULL column; only
        // NULL in both columns gives null.
        if (!(_cursor.isNull(_cursorIndexOfNetworkTransmitCount) && _cursor.isNull(_cursorIndexOfNetworkIntervalSteps))) {
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfNetworkTransmitCount);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfNetworkIntervalSteps);
          _tmpNetworkTransmitSettings = new NetworkTransmitSettings(_tmp,_tmp_1);
        } else {
          _tmpNetworkTransmitSettings = null;
        }
        final RelaySettings _tmpRelaySettings;
        // Relay settings use the same rule: null only when both relay columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfRelayTransmitCount) && _cursor.isNull(_cursorIndexOfRelayIntervalSteps))) {
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfRelayTransmitCount);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfRelayIntervalSteps);
          _tmpRelaySettings = new RelaySettings(_tmp_2,_tmp_3);
        } else {
          _tmpRelaySettings = null;
        }
        final Features _tmpNodeFeatures;
        // Features is null only when all four feature columns are NULL. If even one of them holds
        // a value, a Features object is built from all four.
        if (!(_cursor.isNull(_cursorIndexOfFriend) && _cursor.isNull(_cursorIndexOfLowPower) && _cursor.isNull(_cursorIndexOfProxy) && _cursor.isNull(_cursorIndexOfRelay))) {
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfFriend);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfLowPower);
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfProxy);
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfRelay);
          _tmpNodeFeatures = new Features(_tmp_4,_tmp_5,_tmp_6,_tmp_7);
        } else {
          _tmpNodeFeatures = null;
        }
        final ProvisionedMeshNode _item;
        // The node starts from its no-argument constructor and is filled through setters; the
        // three grouped objects built above are attached at the end.
        _item = new ProvisionedMeshNode();
        final long _tmpMTimeStampInMillis;
        _tmpMTimeStampInMillis = _cursor.getLong(_cursorIndexOfMTimeStampInMillis);
        // The timestamp goes straight into the public field, matching how both bind methods read
        // it.
        _item.mTimeStampInMillis = _tmpMTimeStampInMillis;
        final String _tmpNodeName;
        if (_cursor.isNull(_cursorIndexOfNodeName)) {
          _tmpNodeName = null;
        } else {
          _tmpNodeName = _cursor.getString(_cursorIndexOfNodeName);
        }
        _item.setNodeName(_tmpNodeName);
        final Integer _tmpTtl;
        if (_cursor.isNull(_cursorIndexOfTtl)) {
          _tmpTtl = null;
        } else {
          _tmpTtl = _cursor.getInt(_cursorIndexOfTtl);
        }
        _item.setTtl(_tmpTtl);
        final Boolean _tmpIsSecureNetworkBeaconSupported;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfIsSecureNetworkBeaconSupported)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSecureNetworkBeaconSupported);
        }
        // Restores the three-state flag: NULL gives null, 0 gives false, and any other integer
        // gives true, so a stored 2 also reads back as true.
        _tmpIsSecureNetworkBeaconSupported = _tmp_8 == null ? null : _tmp_8 != 0;
        _item.setSecureNetworkBeaconSupported(_tmpIsSecureNetworkBeaconSupported);
        final String _tmpMeshUuid;
        if (_cursor.isNull(_cursorIndexOfMeshUuid)) {
          _tmpMeshUuid = null;
        } else {
          _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        }
        _item.setMeshUuid(_tmpMeshUuid);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final int _tmpSecurity;
        _tmpSecurity = _cursor.getInt(_cursorIndexOfSecurity);
        _item.setSecurity(_tmpSecurity);
        final int _tmpUnicastAddress;
        _tmpUnicastAddress = _cursor.getInt(_cursorIndexOfUnicastAddress);
        _item.setUnicastAddress(_tmpUnicastAddress);
        final boolean _tmpConfigured;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfConfigured);
        // Any non-zero integer counts as configured, which matches the 1 or 0 that bind writes.
        _tmpConfigured = _tmp_9 != 0;
        _item.setConfigured(_tmpConfigured);
        final byte[] _tmpDeviceKey;
        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
          _tmpDeviceKey = null;
        } else {
          // The BLOB is read back as a byte array, with NULL kept as null.
          _tmpDeviceKey = _cursor.getBlob(_cursorIndexOfDeviceKey);
        }
        _item.setDeviceKey(_tmpDeviceKey);
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        _item.setSequenceNumber(_tmpSequenceNumber);
        final Integer _tmpCompanyIdentifier;
        if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
          _tmpCompanyIdentifier = null;
        } else {
          _tmpCompanyIdentifier = _cursor.getInt(_cursorIndexOfCompanyIdentifier);
        }
        _item.setCompanyIdentifier(_tmpCompanyIdentifier);
        final Integer _tmpProductIdentifier;
        if (_cursor.isNull(_cursorIndexOfProductIdentifier)) {
          _tmpProductIdentifier = null;
        } else {
          _tmpProductIdentifier = _cursor.getInt(_cursorIndexOfProductIdentifier);
        }
        _item.setProductIdentifier(_tmpProductIdentifier);
        final Integer _tmpVersionIdentifier;
        if (_cursor.isNull(_cursorIndexOfVersionIdentifier)) {
          _tmpVersionIdentifier = null;
        } else {
          _tmpVersionIdentifier = _cursor.getInt(_cursorIndexOfVersionIdentifier);
        }
        _item.setVersionIdentifier(_tmpVersionIdentifier);
        final Integer _tmpCrpl;
        if (_cursor.isNull(_cursorIndexOfCrpl)) {
          _tmpCrpl = null;
        } else {
          _tmpCrpl = _cursor.getInt(_cursorIndexOfCrpl);
        }
        _item.setCrpl(_tmpCrpl);
        final String _tmpNetKeys;
        if (_cursor.isNull(_cursorIndexOfAddedNetKeys)) {
          _tmpNetKeys = null;
        } else {
          _tmpNetKeys = _cursor.getString(_cursorIndexOfAddedNetKeys);
        }
        // A NULL netKeys column passes null into fromJsonToNodeKeys, so what the node ends up with
        // in that case depends on that converter.
        _item.setAddedNetKeys(MeshTypeConverters.fromJsonToNodeKeys(_tmpNetKeys));
        final String _tmpAppKeys;
        if (_cursor.isNull(_cursorIndexOfAddedAppKeys)) {
          _tmpAppKeys = null;
        } else {
          _tmpAppKeys = _cursor.getString(_cursorIndexOfAddedAppKeys);
        }
        _item.setAddedAppKeys(MeshTypeConverters.fromJsonToNodeKeys(_tmpAppKeys));
        final String _tmpElements;
        if (_cursor.isNull(_cursorIndexOfElements)) {
          _tmpElements = null;
        } else {
          _tmpElements = _cursor.getString(_cursorIndexOfElements);
        }
        // The element list is the only value rebuilt through the converter instance held in the
        // field.
        _item.setElements(__meshTypeConverters.fromJsonToElements(_tmpElements));
        final boolean _tmpIsExcluded;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsExcluded);
        // The excluded flag is read the same way as configured: zero gives false and anything else
        // gives true.
        _tmpIsExcluded = _tmp_10 != 0;
        _item.setExcluded(_tmpIsExcluded);
        // The grouped objects built at the top of the loop are attached last; each may be null
        // under the all-NULL rules above.
        _item.setNetworkTransmitSettings(_tmpNetworkTransmitSettings);
        _item.setRelaySettings(_tmpRelaySettings);
        _item.setNodeFeatures(_tmpNodeFeatures);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if reading a row throws, so neither
      // resource is left held.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProvisionedMeshNode> getNodes(final String meshUuid) {
    // Uses `IS` instead of `==`. A null meshUuid therefore matches rows whose mesh_uuid is NULL,
    // while a non-null value matches the same rows as loadMeshNodes. For example, with a null
    // argument, loadMeshNodes returns nothing, but this method returns every row that has no
    // mesh_uuid.
    final String _sql = "SELECT * from nodes WHERE mesh_uuid IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meshUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meshUuid);
    }
    __db.assertNotSuspendingTransaction();
    // The row mapping below repeats loadMeshNodes step by step, so any column change has to be
    // made in both readers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMTimeStampInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfNodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfIsSecureNetworkBeaconSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "secureNetworkBeacon");
      final int _cursorIndexOfMeshUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mesh_uuid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
      final int _cursorIndexOfUnicastAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast_address");
      final int _cursorIndexOfConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "configured");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "device_key");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
      final int _cursorIndexOfCompanyIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfVersionIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfCrpl = CursorUtil.getColumnIndexOrThrow(_cursor, "crpl");
      final int _cursorIndexOfAddedNetKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "netKeys");
      final int _cursorIndexOfAddedAppKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "appKeys");
      final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "elements");
      final int _cursorIndexOfIsExcluded = CursorUtil.getColumnIndexOrThrow(_cursor, "excluded");
      final int _cursorIndexOfNetworkTransmitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTransmitCount");
      final int _cursorIndexOfNetworkIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIntervalSteps");
      final int _cursorIndexOfRelayTransmitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "relayTransmitCount");
      final int _cursorIndexOfRelayIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "relayIntervalSteps");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      final int _cursorIndexOfLowPower = CursorUtil.getColumnIndexOrThrow(_cursor, "lowPower");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      // Presized to the cursor's row count; no match gives an empty list, never null.
      final List<ProvisionedMeshNode> _result = new ArrayList<ProvisionedMeshNode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkTransmitSettings _tmpNetworkTransmitSettings;
        if (!(_cursor.isNull(_cursorIndexOfNetworkTransmitCount) && _cursor.isNull(_cursorIndexOfNetworkIntervalSteps))) {
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfNetworkTransmitCount);
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfNetworkIntervalSteps);
          _tmpNetworkTransmitSettings = new NetworkTransmitSettings(_tmp,_tmp_1);
        } else {
          _tmpNetworkTransmitSettings = null;
        }
        final RelaySettings _tmpRelaySettings;
        if (!(_cursor.isNull(_cursorIndexOfRelayTransmitCount) && _cursor.isNull(_cursorIndexOfRelayIntervalSteps))) {
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfRelayTransmitCount);
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfRelayIntervalSteps);
          _tmpRelaySettings = new RelaySettings(_tmp_2,_tmp_3);
        } else {
          _tmpRelaySettings = null;
        }
        final Features _tmpNodeFeatures;
        // As in loadMeshNodes, Features becomes null only when all four feature columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfFriend) && _cursor.isNull(_cursorIndexOfLowPower) && _cursor.isNull(_cursorIndexOfProxy) && _cursor.isNull(_cursorIndexOfRelay))) {
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfFriend);
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfLowPower);
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfProxy);
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfRelay);
          _tmpNodeFeatures = new Features(_tmp_4,_tmp_5,_tmp_6,_tmp_7);
        } else {
          _tmpNodeFeatures = null;
        }
        final ProvisionedMeshNode _item;
        _item = new ProvisionedMeshNode();
        final long _tmpMTimeStampInMillis;
        _tmpMTimeStampInMillis = _cursor.getLong(_cursorIndexOfMTimeStampInMillis);
        _item.mTimeStampInMillis = _tmpMTimeStampInMillis;
        final String _tmpNodeName;
        if (_cursor.isNull(_cursorIndexOfNodeName)) {
          _tmpNodeName = null;
        } else {
          _tmpNodeName = _cursor.getString(_cursorIndexOfNodeName);
        }
        _item.setNodeName(_tmpNodeName);
        final Integer _tmpTtl;
        if (_cursor.isNull(_cursorIndexOfTtl)) {
          _tmpTtl = null;
        } else {
          _tmpTtl = _cursor.getInt(_cursorIndexOfTtl);
        }
        _item.setTtl(_tmpTtl);
        final Boolean _tmpIsSecureNetworkBeaconSupported;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfIsSecureNetworkBeaconSupported)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSecureNetworkBeaconSupported);
        }
        // NULL gives null, zero gives false and any other value gives true, the same as the other
        // reader.
        _tmpIsSecureNetworkBeaconSupported = _tmp_8 == null ? null : _tmp_8 != 0;
        _item.setSecureNetworkBeaconSupported(_tmpIsSecureNetworkBeaconSupported);
        final String _tmpMeshUuid;
        if (_cursor.isNull(_cursorIndexOfMeshUuid)) {
          _tmpMeshUuid = null;
        } else {
          _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        }
        _item.setMeshUuid(_tmpMeshUuid);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final int _tmpSecurity;
        _tmpSecurity = _cursor.getInt(_cursorIndexOfSecurity);
        _item.setSecurity(_tmpSecurity);
        final int _tmpUnicastAddress;
        _tmpUnicastAddress = _cursor.getInt(_cursorIndexOfUnicastAddress);
        _item.setUnicastAddress(_tmpUnicastAddress);
        final boolean _tmpConfigured;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfConfigured);
        _tmpConfigured = _tmp_9 != 0;
        _item.setConfigured(_tmpConfigured);
        final byte[] _tmpDeviceKey;
        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
          _tmpDeviceKey = null;
        } else {
          _tmpDeviceKey = _cursor.getBlob(_cursorIndexOfDeviceKey);
        }
        _item.setDeviceKey(_tmpDeviceKey);
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        _item.setSequenceNumber(_tmpSequenceNumber);
        final Integer _tmpCompanyIdentifier;
        if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
          _tmpCompanyIdentifier = null;
        } else {
          _tmpCompanyIdentifier = _cursor.getInt(_cursorIndexOfCompanyIdentifier);
        }
        _item.setCompanyIdentifier(_tmpCompanyIdentifier);
        final Integer _tmpProductIdentifier;
        if (_cursor.isNull(_cursorIndexOfProductIdentifier)) {
          _tmpProductIdentifier = null;
        } else {
          _tmpProductIdentifier = _cursor.getInt(_cursorIndexOfProductIdentifier);
        }
        _item.setProductIdentifier(_tmpProductIdentifier);
        final Integer _tmpVersionIdentifier;
        if (_cursor.isNull(_cursorIndexOfVersionIdentifier)) {
          _tmpVersionIdentifier = null;
        } else {
          _tmpVersionIdentifier = _cursor.getInt(_cursorIndexOfVersionIdentifier);
        }
        _item.setVersionIdentifier(_tmpVersionIdentifier);
        final Integer _tmpCrpl;
        if (_cursor.isNull(_cursorIndexOfCrpl)) {
          _tmpCrpl = null;
        } else {
          _tmpCrpl = _cursor.getInt(_cursorIndexOfCrpl);
        }
        _item.setCrpl(_tmpCrpl);
        final String _tmpNetKeys;
        if (_cursor.isNull(_cursorIndexOfAddedNetKeys)) {
          _tmpNetKeys = null;
        } else {
          _tmpNetKeys = _cursor.getString(_cursorIndexOfAddedNetKeys);
        }
        // Net keys and app keys both go through the static fromJsonToNodeKeys, each from its own
        // column.
        _item.setAddedNetKeys(MeshTypeConverters.fromJsonToNodeKeys(_tmpNetKeys));
        final String _tmpAppKeys;
        if (_cursor.isNull(_cursorIndexOfAddedAppKeys)) {
          _tmpAppKeys = null;
        } else {
          _tmpAppKeys = _cursor.getString(_cursorIndexOfAddedAppKeys);
        }
        _item.setAddedAppKeys(MeshTypeConverters.fromJsonToNodeKeys(_tmpAppKeys));
        final String _tmpElements;
        if (_cursor.isNull(_cursorIndexOfElements)) {
          _tmpElements = null;
        } else {
          _tmpElements = _cursor.getString(_cursorIndexOfElements);
        }
        // Elements are rebuilt through the converter instance, as in loadMeshNodes.
        _item.setElements(__meshTypeConverters.fromJsonToElements(_tmpElements));
        final boolean _tmpIsExcluded;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsExcluded);
        _tmpIsExcluded = _tmp_10 != 0;
        _item.setExcluded(_tmpIsExcluded);
        _item.setNetworkTransmitSettings(_tmpNetworkTransmitSettings);
        _item.setRelaySettings(_tmpRelaySettings);
        _item.setNodeFeatures(_tmpNodeFeatures);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so this DAO names no type converter classes as required; the one it
  // uses is created directly in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
