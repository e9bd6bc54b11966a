package it.rensarex.nexi.database;

import android.database.Cursor;

import c.s.a_2;
import c.t.e_2;
import c.t.f_2;
import c.t.l_2;
import c.t.n;
import c.t.p;
import c.t.u.b_2;

import f.a.b0.e.a.g_2;
import f.a.s;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CryptDao_Impl implements CryptDao {
  private final l_2 __db;

  private final f_2<CryptEntity> __insertionAdapterOfCryptEntity;

  public CryptDao_Impl(l_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfCryptEntity = new f_2<CryptEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE with uid as primary key: saving an existing uid overwrites that row.
        return "INSERT OR REPLACE INTO `oookshdsss` (`uid`,`nskaodpnfsasa`,`lllhsiuhbbbbzzzs`) VALUES (?,?,?)";
      }

      @Override
      public void bind(c.v.a.f_2 stmt, CryptEntity value) {
        // Parameter indexes are 1-based and follow the column order in the query above.
        stmt.y(1, value.uid);
        // Null strings take a separate call instead of a value bind; both text columns allow null.
        if (value.cryptString == null) {
          stmt.Q(2);
        } else {
          stmt.w(2, value.cryptString);
        }
        if (value.ivString == null) {
          stmt.Q(3);
        } else {
          stmt.w(3, value.ivString);
        }
      }
    };
  }

  @Override
  public f.a.a_2 saveCryptEntity(final CryptEntity cryptEntity) {
    return new g_2(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Without setTransactionSuccessful before endTransaction in finally, the insert is not
        // kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCryptEntity.insert(cryptEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public s<CryptEntity> getCryptEntity(int uid) {
    // With an integer argument and no wildcards, LIKE here matches only the exact uid.
    final String _sql = "SELECT * from oookshdsss where uid LIKE ?";
    final n _statement = n.q0(_sql, 1);
    int _argIndex = 1;
    _statement.y(_argIndex, uid);
    return s.d(new p(new Callable<CryptEntity>() {
      @Override
      public void finalize() {
        _statement.r0();
      }

      @Override
      public CryptEntity call() throws e_2 {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = a_2.x(_cursor, "uid");
          final int _cursorIndexOfCryptString = a_2.x(_cursor, "nskaodpnfsasa");
          final int _cursorIndexOfIvString = a_2.x(_cursor, "lllhsiuhbbbbzzzs");
          final CryptEntity _result;
          // Only the first row is read; uid is the primary key, so at most one row matches.
          if(_cursor.moveToFirst()) {
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpCryptString;
            if (_cursor.isNull(_cursorIndexOfCryptString)) {
              _tmpCryptString = null;
            } else {
              _tmpCryptString = _cursor.getString(_cursorIndexOfCryptString);
            }
            final String _tmpIvString;
            if (_cursor.isNull(_cursorIndexOfIvString)) {
              _tmpIvString = null;
            } else {
              _tmpIvString = _cursor.getString(_cursorIndexOfIvString);
            }
            _result = new CryptEntity(_tmpUid,_tmpCryptString,_tmpIvString);
          } else {
            _result = null;
          }
          // An empty result throws rather than yielding null, so a missing uid surfaces as an
          // error.
          if(_result == null) {
            throw new e_2("Query returned empty result set: " + _statement.T);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including the empty-result throw.
          _cursor.close();
        }
      }
    }));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
