/*
 * Room reads of the chapter table used to move between books and chapters and to size the chapters
 * pager.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Query;

import br.com.welviro.bibliajfara.model.Chapter;

@Dao
public interface ChapterDao {

    /** The first chapter of the book. */
    @Query("SELECT * FROM chapter WHERE book_id = :bookId ORDER BY chapter_number LIMIT 1")
    Chapter selectByBookId(long bookId);

    /** Every chapter of the book, in order. */
    @Query("SELECT * FROM chapter WHERE book_id = :bookId ORDER BY chapter_number")
    Cursor selectAllByBookId(int bookId);

    /**
     * Takes the pager position plus one; the result is null when no chapter has that id.
     */
    @Query("SELECT * FROM chapter WHERE _id = :chapterId")
    Chapter selectByChapterId(int chapterId);

    @Query("SELECT * FROM chapter WHERE book_id = :bookId AND chapter_number = :chapterNumber")
    Chapter selectByBookIdAndChapterNumber(int bookId, int chapterNumber);

    /**
     * Gives the chapters pager its page count.
     */
    @Query("SELECT COUNT(*) FROM chapter")
    int countChapters();
}
