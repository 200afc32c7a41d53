/*
 * Room reads of the book table: every book as a raw cursor in id order, or one book by id or by
 * exact name, which is null when no row matches.
 */
package br.com.welviro.bibliajfara.room.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Query;

import br.com.welviro.bibliajfara.model.Book;

@Dao
public interface BookDao {

    @Query("SELECT * FROM book ORDER BY _id")
    Cursor getAllBooks();

    @Query("SELECT * FROM book WHERE _id = :bookId")
    Book selectByBookId(int bookId);

    @Query("SELECT * FROM book WHERE name = :name")
    Book selectByName(String name);
}
