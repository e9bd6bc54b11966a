/*
 * Implements CryptDatabase for Room by creating, validating and opening a version-1 schema of one
 * table, and by handing out a lazily created CryptDao. createOpenHelper plugs a RoomOpenHelper
 * delegate into the SQLite open helper from the configuration, so table creation runs on first
 * open and schema validation runs before use. clearAllTables and the invalidation tracker both
 * work on that single table.
 */
package it.rensarex.nexi.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CryptDatabase_Impl extends CryptDatabase {
  // volatile so that the double-checked locking in cryptDao publishes a fully built DAO to other
  // threads.
  private volatile CryptDao _cryptDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The argument 1 is the schema version; a different stored version triggers migration, or
    // destructive recreation as configured in getInstance.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is INTEGER NOT NULL and the primary key, which the INSERT OR REPLACE in
        // CryptDao_Impl relies on to overwrite rows; the other two columns allow NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `oookshdsss` (`uid` INTEGER NOT NULL, `nskaodpnfsasa` TEXT, `lllhsiuhbbbbzzzs` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that Room compares on later opens with the hash passed
        // to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50d6e61be588f8ea9d2ccb701cc35b49')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `oookshdsss`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database and sets up the invalidation tracker before notifying
        // callbacks, so the callbacks receive an initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes a name, type, not-null flag, primary-key position, default value and
        // created-from marker; uid is the only not-null column and holds primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsOoookshdsss = new HashMap<String, TableInfo.Column>(3);
        _columnsOoookshdsss.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsOoookshdsss.put("nskaodpnfsasa", new TableInfo.Column("nskaodpnfsasa", "TEXT", false, 0, null, 1));
        _columnsOoookshdsss.put("lllhsiuhbbbbzzzs", new TableInfo.Column("lllhsiuhbbbbzzzs", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOoookshdsss = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOoookshdsss = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOoookshdsss = new TableInfo("oookshdsss", _columnsOoookshdsss, _foreignKeysOoookshdsss, _indicesOoookshdsss);
        final TableInfo _existingOoookshdsss = TableInfo.read(_db, "oookshdsss");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // shows the expected and the found table shapes.
        if (! _infoOoookshdsss.equals(_existingOoookshdsss)) {
          return new RoomOpenHelper.ValidationResult(false, "oookshdsss(it.rensarex.nexi.database.CryptEntity).\n"
                  + " Expected:\n" + _infoOoookshdsss + "\n"
                  + " Found:\n" + _existingOoookshdsss);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "50d6e61be588f8ea9d2ccb701cc35b49", "296b82b303f312fb996ff383df8da1b2");
    final Context _context = config.context;
    final String _name = config.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so the tracker
    // watches only the one table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "oookshdsss");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `oookshdsss`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, so they happen even if the delete fails; VACUUM
      // is skipped while a transaction is still open because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CryptDao cryptDao() {
    // Fast path without locking; the synchronized block checks again so concurrent first callers
    // still share one DAO instance.
    if (_cryptDao != null) {
      return _cryptDao;
    } else {
      synchronized(this) {
        if(_cryptDao == null) {
          _cryptDao = new CryptDao_Impl(this);
        }
        return _cryptDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the single DAO to its empty converter list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CryptDao.class, CryptDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
