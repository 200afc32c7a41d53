/*
 * Robolectric tests of the reading screen: opening at the stored chapter, moving on across book
 * ends, tapping verses to select them, and sharing. Stored preferences are set before MainActivity
 * starts, and stored values are checked after navigation. Sharing is checked through both the
 * clipboard and the chooser intent. The helpers always read the current page again, because
 * chapter navigation replaces it.
 */
package br.com.welviro.bibliajfara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;

import org.junit.Test;

/** The reading screen: chapters, verse selection and sharing. */
public class ReadingScreenTest extends AppTest {

    /**
     * Expected suffix of every shared text, compared exactly.
     */
    private static final String FOOTER = "\n\nBíblia versão \"Almeida Atualizada\" - BAIXE AGORA A BÍBLIA GRÁTIS http://goo.gl/eaPWKS";

    private MainActivity main;

    /**
     * Looked up on each call, because the current page changes after chapter navigation.
     */
    private ListView verses() {
        return main.currentPage().findViewById(R.id.listViewVerse);
    }

    private void tapVerse(int position) {
        ListView list = verses();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle();
    }

    private TextView verse(int position) {
        return verses().getChildAt(position).findViewById(R.id.textViewVerse);
    }

    /**
     * Shared text goes to the clipboard and into a chooser that wraps a send intent. This asserts
     * the two agree. Reading the next started activity uses it up, so a later call sees the next
     * share.
     */
    private String sharedText() {
        String clip = app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(clip, send.getStringExtra(Intent.EXTRA_TEXT));
        return clip;
    }

    @Test
    public void readsFromTheStoredChapterAndGoesOnAcrossBooks() {
        // Stored chapterId 12 opens Mark chapter 11 in this data. fontSize is in sp.
        prefs().edit().putInt("fontSize", 24).putInt("chapterId", 12).putInt("versePosition", 2).commit();
        main = start(MainActivity.class);

        View page = main.currentPage();
        assertEquals("Marcos", text(page, R.id.bookNameText));
        assertEquals("CAPÍTULO 11", text(page, R.id.chapterNumberText));
        assertEquals("Marcos, 11º cap.", text(page, R.id.bookLabelBtn));
        assertEquals("Marcos, 11º cap.", text(page, R.id.bookLabelBtnTop));
        assertEquals("1.", text(verses().getChildAt(0), R.id.textViewVerseNumber));
        assertEquals("Marcos 11:1 (texto de exemplo)", verse(0).getText().toString());
        assertEquals(23, verses().getCount());
        // The stored size is in sp, so it is converted to pixels before comparing.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, main.getResources().getDisplayMetrics());
        assertEquals(size, verse(0).getTextSize(), 0.1f);

        // From the last chapter of that book, next-chapter crosses into the next book's chapter 1.
        // The scroll resets to 0, and chapterId 13 and bookId 3 are stored.
        page.findViewById(R.id.btnNextChapterBottom).performClick();
        settle();
        assertEquals("João", text(main.currentPage(), R.id.bookNameText));
        assertEquals("CAPÍTULO 1", text(main.currentPage(), R.id.chapterNumberText));
        assertEquals(0, main.currentPage().getScrollY());
        assertEquals(13, prefs().getInt("chapterId", 0));
        assertEquals(3, prefs().getInt("bookId", 0));

        main.currentPage().findViewById(R.id.btnNextChapterBottom).performClick();
        settle();
        assertEquals("CAPÍTULO 2", text(main.currentPage(), R.id.chapterNumberText));
    }

    @Test
    public void tapsSelectAndDeselectVerses() {
        main = start(MainActivity.class);

        tapVerse(0);
        // A selected verse is underlined and fully opaque, while unselected rows drop to alpha
        // 0.5. The primary toolbar gives way to the selection toolbar, which uses the singular
        // share label.
        assertTrue((verse(0).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(1f, verses().getChildAt(0).getAlpha(), 0f);
        assertEquals(0.5f, verses().getChildAt(1).getAlpha(), 0f);
        assertEquals(View.GONE, MainActivity.primaryToolBar.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.secundaryToolBar.getVisibility());
        assertEquals("COMPARTILHAR VERSÍCULO", MainActivity.shareVersesTxt.getText().toString());
        assertTrue(MainActivity.secundaryToolBar.getMenu().findItem(R.id.action_create_note).isVisible());

        tapVerse(1);
        // With two verses selected, the label turns plural.
        assertEquals("COMPARTILHAR VERSÍCULOS", MainActivity.shareVersesTxt.getText().toString());

        // Deselecting one of two verses keeps the selection toolbar up.
        tapVerse(1);
        assertFalse((verse(1).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, MainActivity.secundaryToolBar.getVisibility());

        // Deselecting the last verse restores full alpha on every row and swaps the toolbars back.
        // It also hides the note action.
        tapVerse(0);
        assertFalse((verse(0).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(1f, verses().getChildAt(2).getAlpha(), 0f);
        assertEquals(View.VISIBLE, MainActivity.primaryToolBar.getVisibility());
        assertEquals(View.GONE, MainActivity.secundaryToolBar.getVisibility());
        assertFalse(MainActivity.secundaryToolBar.getMenu().findItem(R.id.action_create_note).isVisible());
    }

    @Test
    public void sharesTheSelectedVersesFromTheSelectionBar() {
        main = start(MainActivity.class);
        // Verses are tapped as 3 and then 1, yet the shared text lists them by verse number, each
        // as "(n)" under a book and chapter heading.
        tapVerse(2);
        tapVerse(0);

        MainActivity.shareVersesTxt.performClick();
        settle();
        assertEquals("Gênesis 1\n(1) Gênesis 1:1 (texto de exemplo)\n(3) Gênesis 1:3 (texto de exemplo)" + FOOTER, sharedText());
    }

    @Test
    public void sharesTheWholeChapterFromTheBottomAndTopButtons() {
        // chapterId 15 is John 3 in this data. A whole chapter uses "n." numbering, not the "(n)"
        // used for a selection.
        prefs().edit().putInt("chapterId", 15).commit();
        main = start(MainActivity.class);
        String chapter = "João 3\n1. João 3:1 (texto de exemplo)\n2. João 3:2 (texto de exemplo)";

        main.currentPage().findViewById(R.id.shareThisChapter).performClick();
        settle();
        String bottom = sharedText();
        assertTrue(bottom.startsWith(chapter));
        assertTrue(bottom.endsWith("16. João 3:16 (texto de exemplo)" + FOOTER));

        main.currentPage().findViewById(R.id.shareThisChapterTop).performClick();
        settle();
        // The top share button produces exactly the same text as the bottom one.
        assertEquals(bottom, sharedText());
    }
}
