/*
 * Implements CryptDao with Room over one three-column table keyed by uid. Saving runs an
 * EntityInsertionAdapter inside a transaction, and lookup runs a bound query and maps the first
 * row back into a CryptEntity. Both methods wrap their work in RxJava callables, so the database
 * is touched only when the returned Completable or Single is subscribed.
 */
package it.rensarex.nexi.database;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CryptDao_Impl implements CryptDao {
  private final RoomDatabase __db;

  // Built once per DAO and reused for every save; it supplies the insert SQL and binds the entity
  // fields.
  private final EntityInsertionAdapter<CryptEntity> __insertionAdapterOfCryptEntity;

  public CryptDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCryptEntity = new EntityInsertionAdapter<CryptEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites any existing row with the same uid, which is the primary
        // key, so saving a uid twice keeps only the latest values.
        return "INSERT OR REPLACE INTO `oookshdsss` (`uid`,`nskaodpnfsasa`,`lllhsiuhbbbbzzzs`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptEntity value) {
        // Parameter positions 1 to 3 follow the column order in the INSERT; null strings are bound
        // as SQL NULL.
        stmt.bindLong(1, value.uid);
        if (value.cryptString == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cryptString);
        }
        if (value.ivString == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ivString);
        }
      }
    };
  }

  @Override
  public Completable saveCryptEntity(final CryptEntity cryptEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If insert throws, endTransaction in the finally block runs without
        // setTransactionSuccessful having been called, so the write is rolled back.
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
  public Single<CryptEntity> getCryptEntity(int uid) {
    final String _sql = "SELECT * from oookshdsss where uid LIKE ?";
    // The statement is acquired when the Single is built, not at subscription, and is released
    // only in the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    return Single.fromCallable(new Callable<CryptEntity>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public CryptEntity call() throws EmptyResultSetException {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if its column is absent, so a table without these names fails here
          // rather than returning partial data.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfCryptString = CursorUtil.getColumnIndexOrThrow(_cursor, "nskaodpnfsasa");
          final int _cursorIndexOfIvString = CursorUtil.getColumnIndexOrThrow(_cursor, "lllhsiuhbbbbzzzs");
          final CryptEntity _result;
          // Only the first row is mapped; any further rows are ignored.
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
          // An empty result becomes an EmptyResultSetException, which the Single delivers to
          // subscribers as an error instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Returns an empty list, because the entity needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
