/*
 * Writes a raw SQLite file at the path Room uses for "bibliajfara", with book, chapter and verse
 * tables and, when asked, a note table, and marks it as version 4. AppDatabase.getInstance then
 * opens the file, so Room has to bring it forward through MIGRATION_4_5. The DAOs then read back
 * the rows seeded here. The file has to be written before getInstance, because that open is what
 * runs the migration.
 */
package br.com.welviro.bibliajfara.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.model.Note;

import org.junit.Test;

import java.util.List;

/** MIGRATION_4_5: a version-4 database opens with its rows kept, with or without a note table. */
public class MigrationTest extends AppTest {

    @Test
    public void version4KeepsBooksVersesAndNotes() {
        oldDatabase(true);
        AppDatabase database = AppDatabase.getInstance(app);
        // Each lookup matches a row seeded in oldDatabase: book 1, chapter 1 of book 1, and verse
        // 1 of chapter 1.
        assertEquals("Gênesis", database.bookDao().selectByBookId(1).getName());
        assertEquals("No princípio", database.verseDao().selectByChapterIdAndVerseNumber(1, 1).getVerse());
        assertEquals(1, database.chapterDao().selectByChapterId(1).getChapterNumber());
        List<Note> notes = database.noteDao().getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("Criação", notes.get(0).getTitle());
    }

    @Test
    public void version4WithoutNotesEndsWithAnEmptyNoteTable() {
        oldDatabase(false);
        AppDatabase database = AppDatabase.getInstance(app);
        assertEquals("Gênesis", database.bookDao().selectByBookId(1).getName());
        // Even without a note table in the old file, the migrated database has a note table that
        // can be queried, and it holds no rows.
        assertTrue(database.noteDao().getAllNotes().isEmpty());
    }

    private void oldDatabase(boolean withNotes) {
        // The file is built with plain SQLiteDatabase so that no Room code touches it before the
        // test's own getInstance call.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("bibliajfara"), null);
        db.execSQL("CREATE TABLE book (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE chapter (_id INTEGER PRIMARY KEY, book_id INTEGER, chapter_number INTEGER)");
        db.execSQL("CREATE TABLE verse (_id INTEGER PRIMARY KEY, chapter_id INTEGER, verse_number INTEGER, verse TEXT)");
        db.execSQL("INSERT INTO book VALUES (1, 'Gênesis')");
        db.execSQL("INSERT INTO chapter VALUES (1, 1, 1)");
        db.execSQL("INSERT INTO verse VALUES (1, 1, 1, 'No princípio')");
        if (withNotes) {
            db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY, title TEXT, note TEXT, verse_ids TEXT, created_at INTEGER, modified_at INTEGER)");
            // The values follow the column order declared above: id, title, note, verse_ids,
            // created_at, modified_at.
            db.execSQL("INSERT INTO note VALUES (1, 'Criação', 'texto', '[]', 1, 1)");
        }
        // setVersion writes SQLite's user_version. Room compares that value with its own version
        // to choose which migrations to run.
        db.setVersion(4);
        db.close();
    }
}
