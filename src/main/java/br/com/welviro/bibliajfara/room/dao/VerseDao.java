/*
 * Room reads of verses as single rows, lists or cursors, including a text search that joins
 * chapter and book so each match carries its reference.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Query;

import br.com.welviro.bibliajfara.model.Verse;

import java.util.List;

@Dao
public interface VerseDao {

    @Query("SELECT * FROM verse WHERE _id = :verseId")
    Verse selectByVerseId(long verseId);

    @Query("SELECT * FROM verse WHERE chapter_id = :chapterId AND verse_number = :verseNumber")
    Verse selectByChapterIdAndVerseNumber(long chapterId, int verseNumber);

    /**
     * Results come in id order, whatever the order of the ids passed.
     */
    @Query("SELECT * FROM verse WHERE _id IN (:ids) ORDER BY _id")
    List<Verse> selectByVerseIds(List<Long> ids);

    @Query("SELECT * FROM verse WHERE chapter_id = :chapterId")
    Cursor selectByChapterId(int chapterId);

    /**
     * Substring search: the term is wrapped in % on both sides, so it matches anywhere in the
     * text, and SQLite's LIKE ignores case only for ASCII letters. The _id column is kept because
     * cursor adapters need it.
     */
    @Query("SELECT v._id, v.verse_number, v.verse, c.chapter_number, b.name FROM verse v JOIN chapter c ON v.chapter_id = c._id JOIN book b ON c.book_id = b._id WHERE v.verse LIKE '%' || :searchQuery || '%'")
    Cursor selectWithJoin(String searchQuery);
}
