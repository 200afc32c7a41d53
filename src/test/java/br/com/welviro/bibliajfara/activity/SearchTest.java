/*
 * Robolectric tests of SearchActivity. Typing sets the toolbar's edit text and advances the main
 * looper, so delayed search work runs. The checks then read the result list, the bold spans in the
 * first result, the empty, no-result and progress views, and the toast. Opening a result stores
 * the chapter and verse and finishes the screen. The reading screen started earlier then shows
 * that verse at the top.
 */
package br.com.welviro.bibliajfara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Search: typed terms, results with the term in bold, and the way back to the reading screen. */
public class SearchTest extends AppTest {

    private SearchActivity search;

    /**
     * Moves the looper clock forward 500 ms so work posted after the text change runs, then
     * settles what that work posts.
     */
    private void type(String term) {
        search.searchCustomToolbarEditText.setText(term);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    /** The words of the first result's verse that are in bold. */
    private String firstResultBold() {
        TextView verse = search.searchActivityListView.getChildAt(0).findViewById(R.id.textViewVerse);
        Spanned text = (Spanned) verse.getText();
        StringBuilder bold = new StringBuilder();
        // Joins all bold spans in span order. The result is empty when none are bold.
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                bold.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
            }
        }
        return bold.toString();
    }

    @Test
    public void findsAVerseAndOpensItsChapter() {
        MainActivity main = start(MainActivity.class);
        search = start(SearchActivity.class);

        type("Marcos 11:17");
        ListView results = search.searchActivityListView;
        // A book, chapter and verse reference finds one verse, and the whole reference is bold in
        // it.
        assertEquals(1, results.getCount());
        assertEquals("Marcos 11:17", text(results.getChildAt(0), R.id.textViewVerseNumber));
        assertEquals("Marcos 11:17", firstResultBold());
        assertEquals("Sua pesquisa retornou 1 versículos com o termo utilizado.", ShadowToast.getTextOfLatestToast());

        results.performItemClick(results.getChildAt(0), 0, results.getItemIdAtPosition(0));
        settle();
        // Choosing the result stores chapterId 12 and 1-based verse 17, and finishes search. The
        // reading screen that is still alive then scrolls verse 17 to its top.
        assertEquals(12, prefs().getInt("chapterId", 0));
        assertEquals(17, prefs().getInt("versePosition", 0));
        assertTrue(search.isFinishing());
        assertEquals("CAPÍTULO 11", text(main.currentPage(), R.id.chapterNumberText));
        NavigationTest.assertVerseAtTop(main.currentPage(), 17);
    }

    @Test
    public void shortTermsPromptAndNoMatchSaysSo() {
        search = start(SearchActivity.class);
        // A result is shown first, so the short term below has something to clear.
        type("Marcos 1:3");
        assertEquals(1, search.searchActivityListView.getCount());
        // A two-letter term clears the list adapter and shows the prompt label.
        type("Ma");
        assertEquals(View.VISIBLE, search.searchActivityTextViewEmpty.getVisibility());
        assertEquals(null, search.searchActivityListView.getAdapter());

        type("Marcos 1:3");
        // A term with no match leaves no adapter and shows the no-result label. The prompt and the
        // progress bar are hidden.
        type("Apocalipse");
        assertEquals(null, search.searchActivityListView.getAdapter());
        assertEquals(View.GONE, search.searchActivityTextViewEmpty.getVisibility());
        assertEquals(View.VISIBLE, search.searchActivityTextViewNoResult.getVisibility());
        assertEquals(View.GONE, search.searchActivityProgressBar.getVisibility());

        // A short term after a no-match swaps the no-result label back for the prompt.
        type("xy");
        assertEquals(View.VISIBLE, search.searchActivityTextViewEmpty.getVisibility());
        assertEquals(View.GONE, search.searchActivityTextViewNoResult.getVisibility());
    }

    @Test
    public void boldFollowsTheCaseSensitiveSetting() {
        search = start(SearchActivity.class);
        // With the default setting, a lowercase term still bolds the capitalised text of the
        // verse.
        type("gênesis 1:2");
        assertEquals("Gênesis 1:2", firstResultBold());

        prefs().edit().putBoolean("caseSensitive", true).commit();
        type("gênesis 1:2");
        // With caseSensitive stored, the same term leaves nothing bold in the first row.
        assertEquals("", firstResultBold());
    }
}
