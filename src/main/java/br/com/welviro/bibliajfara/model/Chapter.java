package br.com.welviro.bibliajfara.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A chapter of a book, a row of the "chapter" table. Chapter ids run through all books in order,
 * so the chapters pager shows the chapter with id n at position n - 1.
 */
@Entity(tableName = "chapter")
public class Chapter {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int id;

    /**
     * This is the _id of the book row the chapter belongs to.
     */
    @ColumnInfo(name = "book_id", defaultValue = "0")
    private int bookId;

    /**
     * This is the number within its book; ChapterDao orders a book's chapters by it.
     */
    @ColumnInfo(name = "chapter_number", defaultValue = "0")
    private int chapterNumber;

    public Chapter(int id, int bookId, int chapterNumber) {
        this.id = id;
        this.bookId = bookId;
        this.chapterNumber = chapterNumber;
    }

    public int getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }
}
