/*
 * Room access to notes: all of them in id order, and the insertion of a new one.
 */
package br.com.welviro.bibliajfara.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import br.com.welviro.bibliajfara.model.Note;

import java.util.List;

@Dao
public interface NoteDao {

    @Query("SELECT * FROM note ORDER BY _id")
    List<Note> getAllNotes();

    @Insert
    void insert(Note note);
}
