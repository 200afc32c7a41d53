/*
 * Robolectric tests of moving between books, chapters and verses. One path goes through the book,
 * chapter and verse dialogs opened from MainActivity's menu. The other goes through the separate
 * book and chapter selection screens, which update the reading screen that is still alive. Checks
 * read the ViewPager's current item, the current page's labels and scroll, the stored preferences,
 * and the presence of dialog fragments by tag. assertVerseAtTop is shared with the search tests.
 */
package br.com.welviro.bibliajfara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.util.ObjectUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Moving through books and chapters, by the dialogs and by the selection screens. */
public class NavigationTest extends AppTest {

    /**
     * The reading screen under test, set by each test before the helpers use it.
     */
    private MainActivity main;

    /**
     * Uses the child view at the same index as the adapter position, which only lines up while the
     * list is scrolled to its top. Settles afterwards so the dialog opened by the click is in
     * place.
     */
    private void choose(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle();
    }

    /**
     * The tag doubles as the assertion message, so a missing dialog names itself in the failure.
     */
    private static AbsListView dialogList(FragmentActivity activity, String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void booksThenChaptersThenVersesDialogs() {
        // With showVerseButton on, choosing a chapter goes on to the verses dialog.
        prefs().edit().putBoolean("showVerseButton", true).commit();
        main = start(MainActivity.class);

        shadowOf(main).clickMenuItem(R.id.action_books);
        settle();
        // Book position 4 lands on pager item 28, so the pager counts chapters across all books
        // rather than books.
        choose(dialogList(main, "BooksDialogFragment", R.id.gridviewBooks), 4);
        assertEquals(28, main.viewPager.getCurrentItem());
        assertEquals("2 Coríntios", text(main.currentPage(), R.id.bookNameText));

        AbsListView chapters = dialogList(main, "ChaptersDialogFragment", R.id.gridviewChapters);
        // In this test data the chosen book has five chapters.
        assertEquals(5, chapters.getCount());
        choose(chapters, 4);
        assertEquals("CAPÍTULO 5", text(main.currentPage(), R.id.chapterNumberText));

        AbsListView verses = dialogList(main, "VersesDialogFragment", R.id.gridviewVerses);
        assertEquals(21, verses.getCount());
        choose(verses, 16);
        // versePosition is stored 1-based: list position 16 is stored as 17. Choosing a verse also
        // closes its dialog.
        assertEquals(17, prefs().getInt("versePosition", 0));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("VersesDialogFragment") == null);
        assertVerseAtTop(main.currentPage(), 17);
    }

    @Test
    public void aBookChosenAsTheBooksDialogClosesChangesNothing() {
        main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_books);
        settle();
        DialogFragment books = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BooksDialogFragment");
        AbsListView grid = dialogList(main, "BooksDialogFragment", R.id.gridviewBooks);
        grid.performItemClick(grid.getChildAt(4), 4, grid.getItemIdAtPosition(4));
        ((AlertDialog) books.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Neither the pager, the stored book nor the chapters dialog changed.
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(1, prefs().getInt("bookId", 1));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ChaptersDialogFragment"));
    }

    /** The page's scroll puts the row of the verse at its top. */
    static void assertVerseAtTop(View page, int verseNumber) {
        ListView list = page.findViewById(R.id.listViewVerse);
        // Scroll must be above 0, so the check cannot pass for a page that never scrolled. Because
        // of this, verse 1 at the very top does not qualify.
        assertTrue(page.getScrollY() > 0);
        // The expected scroll is the list's top inside the page plus the top of the verse's row
        // inside the list. This needs that row to be laid out as a child.
        assertEquals(list.getTop() + list.getChildAt(verseNumber - 1).getTop(), page.getScrollY());
    }

    @Test
    public void chapterListsOpenAtTheStoredChapterOfTheBook() {
        main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_books);
        settle();
        choose(dialogList(main, "BooksDialogFragment", R.id.gridviewBooks), 1);
        // With no chapter stored for that book, both the dialog and the selection screen open at
        // the first row.
        assertEquals(0, dialogList(main, "ChaptersDialogFragment", R.id.gridviewChapters).getFirstVisiblePosition());

        ChapterSelectionActivity chapters = start(ChapterSelectionActivity.class);
        assertEquals(0, ((AbsListView) chapters.findViewById(R.id.listChapterForSelection)).getFirstVisiblePosition());
    }

    @Test
    public void anEarlierReadingScreenWorksAgainWhenBackInFront() {
        // The first reading screen is stopped. A second one is created and destroyed, and then the
        // first comes back. MainActivity keeps its toolbars in static fields, which the second
        // screen also touches.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        first.pause().stop();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        first.restart().resume();
        settle();
        main = first.get();

        ListView verses = main.currentPage().findViewById(R.id.listViewVerse);
        choose(verses, 0);
        // After the return, a tap still shows the selection toolbar, and the next-chapter button
        // still moves the pager from 0 to 1.
        assertEquals(View.VISIBLE, main.findViewById(R.id.secundaryToolBar).getVisibility());
        main.currentPage().findViewById(R.id.btnNextChapterBottom).performClick();
        settle();
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void bookScreenThenChapterScreenBackToReading() {
        main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_book_selection);
        // The book selection screen is started from the intent MainActivity fired, so it gets
        // whatever extras were passed.
        BookSelectionActivity books = start(BookSelectionActivity.class, shadowOf(main).getNextStartedActivity());

        shadowOf(books).clickMenuItem(R.id.action_settings);
        settle();
        // Opening settings from this screen makes ObjectUtil.actionBar hold this screen's own
        // action bar.
        assertSame(books.getSupportActionBar(), ObjectUtil.actionBar);
        assertNotNull(books.getSupportFragmentManager().findFragmentByTag("SettingsFragment"));
        shadowOf(books).clickMenuItem(R.id.action_about);
        settle();
        assertNotNull(books.getSupportFragmentManager().findFragmentByTag("AboutFragment"));
        shadowOf(books).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());

        choose(books.findViewById(R.id.listBooksForSelection), 2);
        // Choosing a book updates the reading screen directly, before any chapter is chosen.
        assertEquals("João", text(main.currentPage(), R.id.bookNameText));
        ChapterSelectionActivity chapters = start(ChapterSelectionActivity.class, shadowOf(books).getNextStartedActivity());

        AbsListView list = chapters.findViewById(R.id.listChapterForSelection);
        assertEquals("3º Capítulo", text(list.getChildAt(2), R.id.textViewGridViewChaptersVerses));
        choose(list, 2);
        assertEquals("CAPÍTULO 3", text(main.currentPage(), R.id.chapterNumberText));
        Intent reading = shadowOf(chapters).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reading.getComponent().getClassName());
        // The reading screen is started again with show_popup false, and the chapter screen
        // finishes itself.
        assertFalse(reading.getBooleanExtra("show_popup", true));
        assertTrue(chapters.isFinishing());
    }
}
