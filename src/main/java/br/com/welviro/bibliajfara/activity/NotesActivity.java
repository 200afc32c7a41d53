/*
 * Shows the notes that getAllNotes returns, one per swipeable page, and the action bar title
 * counts the current page against the total. onCreate reads the list into the notes field once.
 * The inner pager adapter and the page listener both read that same list, so it has to be loaded
 * before the adapter is attached. With no notes, only the empty message is shown.
 */
package br.com.welviro.bibliajfara.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.fragment.NotesFragment;
import br.com.welviro.bibliajfara.model.Note;
import br.com.welviro.bibliajfara.room.AppDatabase;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class NotesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private String screenName = "NotesActivity";
    /**
     * Filled once in onCreate and shared with PagerAdapter, which takes its page count and page
     * contents from it; when it is null or empty, no pager is set up.
     */
    ArrayList<Note> notes;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(notes != null) {
            // Positions start at zero, so one is added: with 3 notes, selecting the second page
            // (position 1) gives "(2 de 3)".
            getSupportActionBar().setTitle(getResources().getString(R.string.action_notes) + " (" + (position + 1) + " de " + notes.size() + ")");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().sendUnsentReports();
        setContentView(R.layout.notes_activity);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.action_notes));

        TextView textViewEmpty = findViewById(R.id.notesActivityTextViewEmpty);
        ViewPager notesActivityViewPager = findViewById(R.id.notesActivityViewPager);

        // The query runs on the main thread, before any view uses the list; the cast needs the
        // DAO's list to be an ArrayList at runtime.
        notes = (ArrayList<Note>) AppDatabase.getInstance(this).noteDao().getAllNotes();

        if(notes != null && notes.size() > 0) {
            textViewEmpty.setVisibility(View.GONE);
            // The listener is added only after the adapter, so it never reports the first page;
            // that page's title is set here instead.
            getSupportActionBar().setTitle(getResources().getString(R.string.action_notes) + " (" + 1 + " de " + notes.size() + ")");
            PagerAdapter notesPagerAdapter = new PagerAdapter(getSupportFragmentManager());
            notesActivityViewPager.setAdapter(notesPagerAdapter);
            notesActivityViewPager.addOnPageChangeListener(this);
        } else {
            // No adapter or listener is attached in this branch, so the pager stays blank and the
            // title has no count.
            textViewEmpty.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back; super is still called afterwards and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A screen view hit is sent on both start and stop under the same name, so one visit
        // records two hits.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds a new NotesFragment for each position when asked; as a FragmentStatePagerAdapter it
     * can destroy pages that leave the screen and rebuild them from their saved arguments.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int i) {
            NotesFragment notesFragment = new NotesFragment();

            Bundle b = new Bundle();
            // The note is passed as a Serializable argument under the key "note", so Note has to
            // be Serializable.
            b.putSerializable("note", notes.get(i));

            notesFragment.setArguments(b);

            return notesFragment;
        }

        public int getCount() {
            // The count is read from the shared list, so it always matches what onCreate loaded.
            return notes.size();
        }
    }
}
