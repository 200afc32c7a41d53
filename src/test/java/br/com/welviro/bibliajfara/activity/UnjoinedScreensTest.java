/*
 * Opens screens directly inside a host activity to show that they build and render: a search
 * dialog fragment and five numbered note pages. RemoveAdsActivity serves only as the fragment
 * host. Each page class is loaded by name from its number and given a blank Verse argument. It is
 * attached with commitNow so its view exists at once, and then its address text is compared with
 * that number.
 */
package br.com.welviro.bibliajfara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.dialog.SearchDialogFragment;
import br.com.welviro.bibliajfara.model.Verse;

import org.junit.Test;

/** Screens nothing in the app opens yet still open when shown. */
public class UnjoinedScreensTest extends AppTest {

    @Test
    public void searchDialogAndNumberedVersePagesOpen() throws Exception {
        RemoveAdsActivity host = start(RemoveAdsActivity.class);
        SearchDialogFragment search = new SearchDialogFragment();
        search.show(host.getSupportFragmentManager(), "search");
        settle();
        assertTrue(search.getDialog().isShowing());

        for (int n = 1; n <= 5; n++) {
            // newInstance needs a public no-argument constructor on each class. If a numbered
            // class is absent, Class.forName throws and the test fails on that number.
            Fragment page = (Fragment) Class.forName("br.com.welviro.bibliajfara.fragment.NotesVerseFragment" + n).newInstance();
            Bundle arguments = new Bundle();
            arguments.putSerializable("verse", new Verse());
            page.setArguments(arguments);
            // commitNow runs the transaction before returning, so page.getView() on the next line
            // is already built.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            assertEquals(String.valueOf(n), text(page.getView(), R.id.notesVerseFragmentTextViewAddress));
        }
    }
}
