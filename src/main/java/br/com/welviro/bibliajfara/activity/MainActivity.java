/*
 * Shows the Bible chapter by chapter in a ViewPager whose position n - 1 holds the chapter with id
 * n, and keeps the shared preferences "chapterId" and "bookId" in step with the page in view so
 * other screens open where the reader is. Items from both toolbars go through
 * onOptionsItemSelected, which opens the search, notes, books, settings and note screens or clears
 * a verse selection. Other screens move the pager by executing the AsyncTasks this activity puts
 * in ObjectUtil on each resume, and each task that runs leaves a fresh one in its place. Public
 * static toolbar fields and helpers let code without a reference to the activity switch the
 * selection items on and off.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.backup.EnableBackupDialog;
import br.com.welviro.bibliajfara.constant.Constant;
import br.com.welviro.bibliajfara.dialog.AboutDialogFragment;
import br.com.welviro.bibliajfara.dialog.BooksDialogFragment;
import br.com.welviro.bibliajfara.dialog.NoteDialogFragment;
import br.com.welviro.bibliajfara.dialog.SettingsDialogFragment;
import br.com.welviro.bibliajfara.dto.SortableVerse;
import br.com.welviro.bibliajfara.fragment.ChapterFragment;
import br.com.welviro.bibliajfara.fragment.SupportDialogFragment;
import br.com.welviro.bibliajfara.model.Chapter;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.service.NotifyService;
import br.com.welviro.bibliajfara.util.ObjectUtil;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.salemwebnetwork.ads.Interstitial;

/**
 * Reading screen: one ChapterFragment a chapter in a pager, the reading bar, and the selection bar
 * that replaces it while verses are selected.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static so the static menu helpers can reach the bars without an instance; onCreate and
     * onResume both assign them, so once another MainActivity instance has set them, the one
     * coming back to the front takes them again.
     */
    public static Toolbar primaryToolBar;
    public static Toolbar secundaryToolBar;
    public static TextView shareVersesTxt;

    ViewPager viewPager;
    ChaptersPagerAdapter chaptersPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().sendUnsentReports();
        setContentView(R.layout.activity_main);

        primaryToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(primaryToolBar);
        primaryToolBar.setBackgroundResource(isDarkTheme ? R.color.theme_dark_bg : R.color.theme_light_bg);

        secundaryToolBar = findViewById(R.id.secundaryToolBar);
        secundaryToolBar.inflateMenu(R.menu.menu_verse_selection);
        secundaryToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Routes the selection bar's items through the same handler as the reading bar's,
                // so create-note and clear-selection are handled in one place.
                return onOptionsItemSelected(item);
            }
        });
        // Runs only after secundaryToolBar is assigned and its menu inflated, because the static
        // helper reads that field; the selection group starts hidden.
        hideVerseSelectionMenuItems();

        // A tap on the selection bar shares the selected verses as the page's share button does.
        shareVersesTxt = findViewById(R.id.shareVersesTxt);
        shareVersesTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage().findViewById(R.id.shareThisVerseBtn).performClick();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        // The page count is the number of chapter rows, read on the main thread when the screen is
        // built; with chapter ids running from 1 to count, the last position is count - 1.
        chaptersPagerAdapter = new ChaptersPagerAdapter(getSupportFragmentManager(), AppDatabase.getInstance(this).chapterDao().countChapters());
        viewPager.setAdapter(chaptersPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selection screens and dialogs open at the book and chapter shown.
                Chapter chapter = AppDatabase.getInstance(MainActivity.this).chapterDao().selectByChapterId(position + 1);
                // commit writes before returning, so a screen opened right after a swipe reads the
                // new values; for example, swiping to position 49 stores chapterId 50 and that
                // chapter's bookId.
                sharedPreferences.edit().putInt("chapterId", position + 1).putInt("bookId", chapter.getBookId()).commit();
            }
        });

        SortableVerse notificationVerse = (SortableVerse) getIntent().getSerializableExtra(Constant.NOTIFICATION_VERSE);
        // A verse from the notification takes precedence over the last chapter read; with neither,
        // chapter 1 at position 0 opens.
        int chapterId = notificationVerse != null ? notificationVerse.getChapterId() : sharedPreferences.getInt("chapterId", 1);
        viewPager.setCurrentItem(chapterId - 1);

        // A recreated screen (theme change) keeps its dialogs and does not ask again.
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra(Constant.SHOW_POPUP, false)) {
                new EnableBackupDialog(this).showEnabledBackupDialog();
            }
            if (getIntent().getBooleanExtra(Constant.EXTRA_DISPLAY_SUPPORT_ENABLED, false)) {
                SupportDialogFragment supportDialog = SupportDialogFragment.newInstance();
                supportDialog.setListener(new SupportDialogFragment.SupportListener() {
                    @Override
                    public void onPositiveClick() {
                        startActivity(new Intent(MainActivity.this, RemoveAdsActivity.class));
                    }
                });
                supportDialog.show(getSupportFragmentManager(), "SupportDialogFragment");
            }
        }

        // The flag is added only when the stored setting is on; otherwise the window is left as it
        // is.
        if (sharedPreferences.getBoolean(Constant.KEEP_SCREEN_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Reschedules the daily verse alarm from the stored time every time the screen is created.
        NotifyService.scheduleAlarm(sharedPreferences, this);
    }

    /** The reading screen in front owns the bars that the pages switch and the pager tasks. */
    @Override
    protected void onResume() {
        super.onResume();
        primaryToolBar = findViewById(R.id.toolbar);
        secundaryToolBar = findViewById(R.id.secundaryToolBar);
        shareVersesTxt = findViewById(R.id.shareVersesTxt);
        // Fresh tasks on every resume, since an AsyncTask can be executed only once and executing
        // a finished one throws IllegalStateException.
        ObjectUtil.viewPagerChaptersAsyncTask = new ViewPagerAsyncTask();
        ObjectUtil.viewPagerBooksAsyncTask = new ViewPagerAsyncTask();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            startActivityForResult(new Intent(this, SearchActivity.class), 0);
        } else if (id == R.id.action_notes) {
            startActivity(new Intent(this, NotesActivity.class));
        } else if (id == R.id.action_books) {
            new BooksDialogFragment().show(getSupportFragmentManager(), "BooksDialogFragment");
        } else if (id == R.id.action_book_selection) {
            startActivityForResult(new Intent(this, BookSelectionActivity.class), 0);
        } else if (id == R.id.action_settings) {
            SettingsDialogFragment dialog = new SettingsDialogFragment();
            // Set before the dialog is shown, because the dialog recolours this bar when the theme
            // is switched.
            ObjectUtil.actionBar = getSupportActionBar();
            dialog.show(getSupportFragmentManager(), "SettingsFragment");
        } else if (id == R.id.action_about) {
            new AboutDialogFragment().show(getSupportFragmentManager(), "AboutFragment");
        } else if (id == R.id.action_create_note) {
            // Hands the current selection to the note dialog through its static field; both names
            // then refer to the same map.
            NoteDialogFragment.selectedVersesHashMap = ChapterFragment.selectedVersesHashMap;
            new NoteDialogFragment().show(getSupportFragmentManager(), "NoteDialogFragment");
        } else if (id == R.id.action_clear_selection) {
            clearSelection();
        }

        // Every branch falls through to the base class, so its answer is returned for items from
        // either toolbar.
        return super.onOptionsItemSelected(item);
    }

    /** Removes the underline, the highlight and the dimming, and brings the reading bar back. */
    private void clearSelection() {
        // The static selection state is cleared first, then only the page in view has its views
        // reset.
        ChapterFragment.clearAll();
        ChapterFragment.positionsOutOfOverlay.clear();

        ExpandableHeightListView listView = currentPage().findViewById(R.id.listViewVerse);
        ChapterFragment.clearOverlay(listView);
        // Recolours only the item views the list currently holds as children, back to the theme's
        // background.
        for (int i = 0; i < listView.getChildCount(); i++) {
            listView.getChildAt(i).setBackgroundResource(isDarkTheme ? R.color.theme_dark_bg : R.color.verses_bg);
        }

        ChapterFragment.disablePreSelectShare(listView);
    }

    View currentPage() {
        // For a position the adapter already holds, instantiateItem returns that existing fragment
        // rather than building a new one, so this yields the page on screen.
        Fragment page = (Fragment) chaptersPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        return page.getView();
    }

    public static void hideVerseSelectionMenuItems() {
        // Acts on the shared bar, so it works only after onCreate has assigned secundaryToolBar.
        secundaryToolBar.getMenu().setGroupVisible(R.id.group_verse_selection, false);
    }

    public static void showVerseSelectionMenuItems() {
        secundaryToolBar.getMenu().setGroupVisible(R.id.group_verse_selection, true);
    }

    /** Called by the application when the app comes back after 30 seconds or more. */
    public void showInterstitialFromBackground() {
        // Premium users get no interstitial; everyone else gets one for the ad unit id in the
        // string resources.
        if (!isPremium(this)) {
            new Interstitial(this, getString(R.string.interstitial_ad_unit_id)).displayInterstitial();
        }
    }

    /**
     * Moves the pager to the position it is executed with, then puts fresh tasks in ObjectUtil for
     * the next move, since an AsyncTask runs only once.
     */
    private class ViewPagerAsyncTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... positions) {
            // No background work: the position passes straight through so that onPostExecute acts
            // on it on the main thread.
            return positions[0];
        }

        @Override
        protected void onPostExecute(Integer position) {
            // A move to the stored chapter is a choice (search, dialogs): its page shows the stored verse.
            boolean chosen = sharedPreferences.getInt("chapterId", 1) == position + 1;
            viewPager.setCurrentItem(position);
            if (chosen) {
                ((ChapterFragment) chaptersPagerAdapter.instantiateItem(viewPager, position)).scrollToStoredVerse();
            }

            // The task that just ran is no longer PENDING and gets replaced; the other field keeps
            // its task if that task was never executed.
            if (ObjectUtil.viewPagerChaptersAsyncTask.getStatus() != Status.PENDING) {
                ObjectUtil.viewPagerChaptersAsyncTask = new ViewPagerAsyncTask();
            }
            if (ObjectUtil.viewPagerBooksAsyncTask.getStatus() != Status.PENDING) {
                ObjectUtil.viewPagerBooksAsyncTask = new ViewPagerAsyncTask();
            }
        }
    }

    public class ChaptersPagerAdapter extends FragmentStatePagerAdapter {

        private final int count;

        public ChaptersPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            ChapterFragment chapterFragment = new ChapterFragment();

            Bundle bundle = new Bundle();
            // Position 0 becomes chapter id 1, the same mapping the page listener and the pager
            // tasks use.
            bundle.putInt("chapterId", position + 1);
            chapterFragment.setArguments(bundle);

            return chapterFragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
