/*
 * Maps one row of the verse table for Room, which builds it through the default constructor and
 * fills it through the setters. Because Gson serialises the fields, these same fields are what a
 * note's JSON stores for each verse.
 */
package br.com.welviro.bibliajfara.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A verse, a row of the "verse" table. Serializable because verses travel in fragment arguments
 * and inside notes.
 */
@Entity(tableName = "verse")
public class Verse implements Serializable {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "chapter_id", defaultValue = "0")
    private int chapterId;

    @ColumnInfo(name = "verse_number", defaultValue = "0")
    private int verseNumber;

    private String verse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getVerseNumber() {
        return verseNumber;
    }

    public void setVerseNumber(int verseNumber) {
        this.verseNumber = verseNumber;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }
}
