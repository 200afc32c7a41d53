/*
 * Runs SQL queries on the verse table, and on a join with the chapter and book tables, through a
 * RoomDatabase, returning Verse objects or raw cursors. The single-row and list lookups take a
 * pooled RoomSQLiteQuery, bind their arguments, read columns by name into new Verse objects, and
 * close the cursor and release the statement in a finally block. The two Cursor-returning methods
 * hand back an open cursor that the caller owns and must close.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import br.com.welviro.bibliajfara.model.Verse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VerseDao_Impl implements VerseDao {
  // Database every query in this class runs against; it is set once in the constructor.
  private final RoomDatabase __db;

  public VerseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns an empty list because no query here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Verse selectByVerseId(long verseId) {
    final String _sql = "SELECT * FROM verse WHERE _id = ?";
    // The second argument is the number of "?" placeholders. The statement comes from Room's pool,
    // so it must be released once the cursor is done with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, verseId);
    // Room check that fails if the current thread is inside a suspending transaction, where a
    // blocking query would not run correctly.
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before any row is read. A missing column
      // throws instead of silently reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfVerseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "verse_number");
      final int _cursorIndexOfVerse = CursorUtil.getColumnIndexOrThrow(_cursor, "verse");
      final Verse _result;
      // Only the first row is mapped, and no match gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new Verse();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
        _result.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
        _result.setVerse(_cursor.getString(_cursorIndexOfVerse));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and returning the statement to the pool happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Verse selectByChapterIdAndVerseNumber(long chapterId, int verseNumber) {
    // There is no ORDER BY, so if several rows share a chapter and verse number, which one
    // moveToFirst returns is not fixed.
    final String _sql = "SELECT * FROM verse WHERE chapter_id = ? AND verse_number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 2;
    // The int verse number is widened to long for binding.
    _statement.bindLong(_argIndex, verseNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfVerseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "verse_number");
      final int _cursorIndexOfVerse = CursorUtil.getColumnIndexOrThrow(_cursor, "verse");
      final Verse _result;
      if(_cursor.moveToFirst()) {
        _result = new Verse();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
        _result.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
        _result.setVerse(_cursor.getString(_cursorIndexOfVerse));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Verse> selectByVerseIds(List<Long> ids) {
    // The IN list is built at run time with one "?" per id. For example, ids [7, 3, 9] give
    // "SELECT * FROM verse WHERE _id IN (?,?,?) ORDER BY _id". An empty list gets no placeholders
    // at all.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM verse WHERE _id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY _id");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound from index 1 in list order. A null element is bound as SQL NULL, and
    // NULL never equals an _id, so it matches nothing.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfVerseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "verse_number");
      final int _cursorIndexOfVerse = CursorUtil.getColumnIndexOrThrow(_cursor, "verse");
      // The list is sized from the row count up front. Rows come back sorted by _id whatever the
      // order of ids, and an id given twice still yields its row once.
      final List<Verse> _result = new ArrayList<Verse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verse _item_1;
        _item_1 = new Verse();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        _item_1.setChapterId(_cursor.getInt(_cursorIndexOfChapterId));
        _item_1.setVerseNumber(_cursor.getInt(_cursorIndexOfVerseNumber));
        _item_1.setVerse(_cursor.getString(_cursorIndexOfVerse));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor selectByChapterId(int chapterId) {
    final String _sql = "SELECT * FROM verse WHERE chapter_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    // The open cursor is returned without a try/finally, so the caller must close it.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor selectWithJoin(String searchQuery) {
    // Substring search: '%' || ? || '%' makes "amor" match any verse text containing it. A % or _
    // inside searchQuery also acts as a wildcard. SQLite's LIKE ignores case only for ASCII
    // letters.
    final String _sql = "SELECT v._id, v.verse_number, v.verse, c.chapter_number, b.name FROM verse v JOIN chapter c ON v.chapter_id = c._id JOIN book b ON c.book_id = b._id WHERE v.verse LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query makes the concatenated pattern NULL, so LIKE matches no rows.
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    final Cursor _result = __db.query(_statement);
    return _result;
  }
}
