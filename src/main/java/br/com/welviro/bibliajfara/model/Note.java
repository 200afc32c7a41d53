/*
 * Defines the note row kept by Room, whose verse list goes through VersesConverter to and from one
 * JSON string column. A new note takes its creation and modification times from the clock when it
 * is constructed. Its id stays 0 until Room generates one on insert.
 */
package br.com.welviro.bibliajfara.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A note on some verses, a row of the "note" table. The verses are kept in the verse_ids column
 * as JSON, with their text, number and chapter, so a loaded note shows them without another query.
 */
@Entity(tableName = "note")
@TypeConverters(Note.VersesConverter.class)
public class Note implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    private String title;

    private String note;

    @ColumnInfo(name = "verse_ids")
    private ArrayList<Verse> verses;

    @ColumnInfo(name = "created_at", defaultValue = "0")
    private long createdAt;

    @ColumnInfo(name = "modified_at", defaultValue = "0")
    private long modifiedAt;

    public Note(String title, String note, ArrayList<Verse> verses) {
        this.title = title;
        this.note = note;
        this.verses = verses;
        // Both times come from one clock read, so a fresh note has equal creation and modification
        // times in milliseconds since the epoch.
        this.createdAt = System.currentTimeMillis();
        this.modifiedAt = this.createdAt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<Verse> getVerses() {
        return verses;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public static class VersesConverter {

        @TypeConverter
        public static String fromVerses(ArrayList<Verse> verses) {
            // Gson writes a null list as the text null, and toVerses turns that text back into
            // null.
            return new Gson().toJson(verses);
        }

        @TypeConverter
        public static ArrayList<Verse> toVerses(String json) {
            // The TypeToken keeps the element type, so the JSON objects come back as Verse
            // instances rather than generic maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<Verse>>() {}.getType());
        }
    }
}
