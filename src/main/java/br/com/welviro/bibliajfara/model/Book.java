package br.com.welviro.bibliajfara.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A book of the Bible, a row of the "book" table.
 */
@Entity(tableName = "book")
public class Book {

    /**
     * chapter.book_id refers to this id.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int id;

    /**
     * Lookups by name need an exact match.
     */
    private String name;

    public Book(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
