package it.rensarex.nexi.database;

import android.content.Context;

import c.t.j_2;
import c.t.m_2;
import c.t.u.d_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CryptDatabase_Impl extends CryptDatabase {
  private volatile CryptDao _cryptDao;

  @Override
  public c.v.a.c_2 createOpenHelper(c.t.c_2 config) {
    final m_2 _openCallback = new m_2(config, new m_2.a_2(1) {
      @Override
      public void createAllTables(c.v.a.b_2 _db) {
        // Must match the entity fields and onValidateSchema below: uid is the key, both text
        // columns nullable.
        _db.u("CREATE TABLE IF NOT EXISTS `oookshdsss` (`uid` INTEGER NOT NULL, `nskaodpnfsasa` TEXT, `lllhsiuhbbbbzzzs` TEXT, PRIMARY KEY(`uid`))");
        _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Same hash as the first one passed to the open callback below; keep them in step when the
        // schema changes.
        _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50d6e61be588f8ea9d2ccb701cc35b49')");
      }

      @Override
      public void dropAllTables(c.v.a.b_2 _db) {
        _db.u("DROP TABLE IF EXISTS `oookshdsss`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(c.v.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(c.v.a.b_2 _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(c.v.a.b_2 _db) {
        c.t.u.b_2.a(_db);
      }

      @Override
      public void onPostMigrate(c.v.a.b_2 _db) {
      }

      @Override
      public m_2.b_2 onValidateSchema(c.v.a.b_2 _db) {
        final HashMap<String, d_2.a_2> _columnsOoookshdsss = new HashMap<String, d_2.a_2>(3);
        // These descriptors must mirror the CREATE TABLE above; equality with the table on disk
        // decides validation.
        _columnsOoookshdsss.put("uid", new d_2.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsOoookshdsss.put("nskaodpnfsasa", new d_2.a_2("nskaodpnfsasa", "TEXT", false, 0, null, 1));
        _columnsOoookshdsss.put("lllhsiuhbbbbzzzs", new d_2.a_2("lllhsiuhbbbbzzzs", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysOoookshdsss = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesOoookshdsss = new HashSet<d_2.d_3>(0);
        final d_2 _infoOoookshdsss = new d_2("oookshdsss", _columnsOoookshdsss, _foreignKeysOoookshdsss, _indicesOoookshdsss);
        final d_2 _existingOoookshdsss = d_2.a(_db, "oookshdsss");
        // A mismatch returns a failed result listing expected and found, rather than throwing
        // here.
        if (! _infoOoookshdsss.equals(_existingOoookshdsss)) {
          return new m_2.b_2(false, "oookshdsss(it.rensarex.nexi.database.CryptEntity).\n"
                  + " Expected:\n" + _infoOoookshdsss + "\n"
                  + " Found:\n" + _existingOoookshdsss);
        }
        return new m_2.b_2(true, null);
      }
    }, "50d6e61be588f8ea9d2ccb701cc35b49", "296b82b303f312fb996ff383df8da1b2");
    final Context _context = config.b;
    final String _name = config.c;
    // Checked before building the SQLite config, which needs a context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.v.a.c_2.b_2 _sqliteConfig = new c.v.a.c_2.b_2(_context, _name, _openCallback, false);
    final c.v.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public j_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new j_2(this, _shadowTablesMap, _viewTables, "oookshdsss");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk work, so calls from the main thread are refused.
    super.assertNotMainThread();
    final c.v.a.b_2 _db = super.getOpenHelper().Z();
    try {
      super.beginTransaction();
      _db.u("DELETE FROM `oookshdsss`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoint and VACUUM sit in finally, after endTransaction, so they run even if the delete
      // throws; SQLite cannot VACUUM inside an open transaction.
      _db.d0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.j0()) {
        _db.u("VACUUM");
      }
    }
  }

  @Override
  public CryptDao cryptDao() {
    // Double-checked locking: the volatile field makes this unsynchronized read see a fully built
    // DAO.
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
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its list is empty.
    _typeConvertersMap.put(CryptDao.class, CryptDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
