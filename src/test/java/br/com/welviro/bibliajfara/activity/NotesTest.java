/*
 * Robolectric tests of notes. Verses are selected on the reading screen, and the selection
 * toolbar's create-note action opens NoteDialogFragment. Each selected verse gets one page in the
 * dialog's pager. Save writes a Note through the Room DAO, and close writes nothing. NotesActivity
 * reads notes back, one per page, each with its own nested pager of verses, and shows the position
 * in its title.
 */
package br.com.welviro.bibliajfara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.dialog.NoteDialogFragment;
import br.com.welviro.bibliajfara.model.Note;
import br.com.welviro.bibliajfara.model.Verse;
import br.com.welviro.bibliajfara.room.AppDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Notes: written on selected verses, then read back one a page. */
public class NotesTest extends AppTest {

    private MainActivity main;

    /**
     * Each position is tapped once, which selects it. The note action then goes through the static
     * selection toolbar's menu. Returns null if no dialog with that tag was added.
     */
    private NoteDialogFragment openNoteDialog(int... positions) {
        main = start(MainActivity.class);
        ListView list = main.currentPage().findViewById(R.id.listViewVerse);
        for (int position : positions) {
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        }
        MainActivity.secundaryToolBar.getMenu().performIdentifierAction(R.id.action_create_note, 0);
        settle();
        return (NoteDialogFragment) main.getSupportFragmentManager().findFragmentByTag("NoteDialogFragment");
    }

    /**
     * Assumes the first child fragment of the nested pager is its first page.
     */
    private static View firstPage(Fragment pagerOwner) {
        return pagerOwner.getChildFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void savesANoteOnTheSelectedVerses() {
        NoteDialogFragment dialog = openNoteDialog(0, 1);
        View view = dialog.getView();
        // Two selected verses give two pages.
        assertEquals(2, ((ViewPager) view.findViewById(R.id.noteDialogFragmentViewPager)).getAdapter().getCount());
        assertEquals("Gênesis 1:1", text(firstPage(dialog), R.id.noteVerseFragmentTextViewAddress));
        assertEquals("Gênesis 1:1 (texto de exemplo)", text(firstPage(dialog), R.id.noteVerseFragmentTextViewVerse));

        ((TextView) view.findViewById(R.id.noteDialogFragmentEditTextTitle)).setText("Criação");
        ((TextView) view.findViewById(R.id.noteDialogFragmentEditTextNote)).setText("No princípio");
        view.findViewById(R.id.noteDialogFragmentButtonSave).performClick();
        settle();

        // After saving, a confirmation toast appears, the dialog is removed, and exactly one note
        // is stored.
        assertEquals("Anotação criada com sucesso!", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NoteDialogFragment"));
        List<Note> notes = AppDatabase.getInstance(app).noteDao().getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("Criação", notes.get(0).getTitle());
        assertEquals("No princípio", notes.get(0).getNote());
        // The verses are stored in selection order, so index 1 holds the second verse tapped.
        assertEquals("Gênesis 1:2 (texto de exemplo)", notes.get(0).getVerses().get(1).getVerse());
    }

    @Test
    public void closeLeavesWithoutSaving() {
        NoteDialogFragment dialog = openNoteDialog(0);
        dialog.getView().findViewById(R.id.noteDialogFragmentButtonClose).performClick();
        settle();

        assertNull(main.getSupportFragmentManager().findFragmentByTag("NoteDialogFragment"));
        // Closing removes the dialog and leaves the notes table empty.
        assertEquals(0, AppDatabase.getInstance(app).noteDao().getAllNotes().size());
    }

    @Test
    public void notesScreenShowsOneNoteAPage() {
        // With no notes stored, the empty label is visible.
        NotesActivity empty = start(NotesActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.notesActivityTextViewEmpty).getVisibility());

        AppDatabase database = AppDatabase.getInstance(app);
        List<Verse> verses = database.verseDao().selectByVerseIds(Arrays.asList(27L, 100L));
        // Both notes share the same two verses, inserted straight through the DAO before the
        // reading screen starts.
        database.noteDao().insert(new Note("Primeira", "Texto um", new ArrayList<>(verses)));
        database.noteDao().insert(new Note("Segunda", "Texto dois", new ArrayList<>(verses)));
        main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_notes);
        NotesActivity notes = start(NotesActivity.class, shadowOf(main).getNextStartedActivity());

        assertEquals(View.GONE, notes.findViewById(R.id.notesActivityTextViewEmpty).getVisibility());
        // The title shows the 1-based page and the total: page 0 of 2 reads "1 de 2".
        assertEquals("Anotações (1 de 2)", notes.getSupportActionBar().getTitle());
        Fragment note = notes.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Primeira", text(note.getView(), R.id.notesFragmentTextViewTitle));
        assertEquals("Texto um", text(note.getView(), R.id.notesFragmentTextViewNote));
        assertEquals("Marcos 1:1", text(firstPage(note), R.id.notesVerseFragmentTextViewAddress));
        assertEquals("Marcos 1:1 (texto de exemplo)", text(firstPage(note), R.id.notesVerseFragmentTextViewVerse));

        ((ViewPager) notes.findViewById(R.id.notesActivityViewPager)).setCurrentItem(1);
        settle();
        assertEquals("Anotações (2 de 2)", notes.getSupportActionBar().getTitle());
    }
}
