/*
 * Room database holding books, chapters, verses and notes at schema version 5. One shared instance
 * is built lazily under a lock. A first install is filled from a bundled asset, and a version 4
 * file is upgraded by a migration that rebuilds every table.
 */
package br.com.welviro.bibliajfara.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import br.com.welviro.bibliajfara.model.Book;
import br.com.welviro.bibliajfara.model.Chapter;
import br.com.welviro.bibliajfara.model.Note;
import br.com.welviro.bibliajfara.model.Verse;
import br.com.welviro.bibliajfara.room.dao.BookDao;
import br.com.welviro.bibliajfara.room.dao.ChapterDao;
import br.com.welviro.bibliajfara.room.dao.NoteDao;
import br.com.welviro.bibliajfara.room.dao.VerseDao;

/**
 * The version here must equal the end version of the migrations; a version 4 file on the device
 * runs MIGRATION_4_5 when it is opened.
 */
@Database(entities = {Book.class, Chapter.class, Verse.class, Note.class}, version = 5)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ChapterDao chapterDao();
    public abstract VerseDao verseDao();
    public abstract BookDao bookDao();
    public abstract NoteDao noteDao();

    // The instance is read and written only inside the sLock block, so it is created once per
    // process.
    private static AppDatabase INSTANCE;
    private static final Object sLock = new Object();

    // SQLite cannot change column definitions in place. Each table is therefore rebuilt: create a
    // copy with the version 5 columns, copy the rows by SELECT, drop the old table, and rename the
    // copy. The integer columns of the copies are declared NOT NULL DEFAULT 0 in the new schema.
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // The copy must be filled before the old table is dropped, or its rows are lost.
            database.execSQL("CREATE TABLE book1 (_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,name TEXT);");
            database.execSQL("INSERT INTO book1 (_id, name) SELECT _id, name FROM book;");
            database.execSQL("DROP TABLE book;");
            database.execSQL("ALTER TABLE book1 RENAME TO book;");


            database.execSQL("CREATE TABLE verse1 (_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,chapter_id INTEGER NOT NULL DEFAULT 0,verse_number INTEGER NOT NULL DEFAULT 0,verse TEXT);");
            database.execSQL("INSERT INTO verse1 (_id, chapter_id, verse_number, verse) SELECT _id, chapter_id, verse_number, verse FROM verse;");
            database.execSQL("DROP TABLE verse;");
            database.execSQL("ALTER TABLE verse1 RENAME TO verse;");


            database.execSQL("CREATE TABLE chapter1 (_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,book_id INTEGER NOT NULL DEFAULT 0,chapter_number INTEGER NOT NULL DEFAULT 0);");
            database.execSQL("INSERT INTO chapter1 (_id, book_id, chapter_number) SELECT _id, book_id, chapter_number FROM chapter;");
            database.execSQL("DROP TABLE chapter;");
            database.execSQL("ALTER TABLE chapter1 RENAME TO chapter;");


            database.execSQL("CREATE TABLE note1 (_id INTEGER PRIMARY KEY NOT NULL UNIQUE ,title TEXT,note TEXT,verse_ids TEXT,created_at INTEGER NOT NULL DEFAULT 0,modified_at INTEGER NOT NULL DEFAULT 0);");
            // If the copy or drop throws, for instance when the old note table does not exist, the
            // error is only printed and the rename below still runs.
            try {
                database.execSQL("INSERT INTO note1 (_id, title, note, verse_ids, created_at, modified_at) SELECT _id, title, note, verse_ids, created_at, modified_at FROM note;");
                database.execSQL("DROP TABLE note;");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            database.execSQL("ALTER TABLE note1 RENAME TO note;");

        }
    };

    public static AppDatabase getInstance(final Context context) {
        // Locking makes two threads calling this at the same time build only one database.
        synchronized (sLock) {
            if(INSTANCE == null) {
                // The application context keeps the instance from holding an activity. A first
                // install is copied from the "bibliajfara" asset, and older files are brought up
                // by migration. The notes screens query on the main thread, so that is allowed.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "bibliajfara")
                        .createFromAsset("bibliajfara")
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_4_5)
                        .build();
            }
            // Later calls return the first instance whatever context they pass.
            return INSTANCE;
        }
    }
}
