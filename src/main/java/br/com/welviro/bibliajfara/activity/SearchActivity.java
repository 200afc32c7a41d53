/*
 * Searches verse text as the user types into a field in the toolbar and lists the matches. A text
 * watcher waits for at least three characters and a 500 ms pause, then starts a Search task on the
 * thread pool. Search hides the prompts, queries the database off the main thread, and back on the
 * main thread replaces the list's cursor adapter after closing the previous cursor. Tapping a
 * match stores its chapter and verse number in shared preferences, asks the shared chapter task to
 * load that chapter, and closes the screen.
 */
package br.com.welviro.bibliajfara.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.adapter.SearchCursorAdapter;
import br.com.welviro.bibliajfara.model.Verse;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.util.ObjectUtil;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.salemwebnetwork.analytics.FacebookAnalytics;

public class SearchActivity extends BaseActivity {
    private static final String TAG = "SearchActivity";

    private String screenName = "SearchActivity";

    EditText searchCustomToolbarEditText;
    TextView searchActivityTextViewEmpty;
    TextView searchActivityTextViewNoResult;
    LinearLayout searchActivityProgressBar;
    ListView searchActivityListView;
    SearchCursorAdapter searchCursorAdapter;
    String search;
    private FacebookAnalytics mFBAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().sendUnsentReports();
        setContentView(R.layout.search_activity);

        this.mFBAnalytics = FacebookAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundResource(R.color.verses_bg);

        LayoutInflater inflator = LayoutInflater.from(this);
        // Inflated with no parent because setCustomView below attaches it to the action bar.
        View v = inflator.inflate(R.layout.search_custom_toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is hidden and the custom view is shown in its place, so the search field sits
        // inside the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(v);

        searchCustomToolbarEditText = v.findViewById(R.id.searchCustomToolbarEditText);
        searchActivityTextViewEmpty = findViewById(R.id.searchActivityTextViewEmpty);
        searchActivityProgressBar = findViewById(R.id.searchActivityProgressBar);
        searchActivityTextViewNoResult = findViewById(R.id.searchActivityTextViewNoResult);
        searchActivityListView = findViewById(R.id.searchActivityListView);

        searchCustomToolbarEditText.addTextChangedListener(new TextWatcher() {
            // Created on the main thread and shared by every text change, so each change can
            // cancel the search that the previous change queued.
            private Handler handler = new Handler();

            // One runnable is reused for every change; removeCallbacks finds it by identity, so at
            // most one search is waiting at a time.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The text is read when the runnable runs, after the pause, not when it was
                    // queued.
                    new Search(searchCustomToolbarEditText.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            };
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "amor" one letter at a time: "a" and "am" go to the else branch; "amo"
                // queues a search for 500 ms; "r" typed 200 ms later cancels it and queues a new
                // one, which runs once typing pauses.
                if(s.toString().length() >= 3) {
                    handler.removeCallbacks(runnable);
                    //Wait for 500ms of no typing before searching
                    handler.postDelayed(runnable, 500);
                } else {
                    // Cancelling the queued search means a text that has dropped below three
                    // characters does not start a new search.
                    handler.removeCallbacks(runnable);
                    // Shows the prompt alone: the previous results and the no-result message go.
                    searchActivityTextViewEmpty.setVisibility(View.VISIBLE);
                    searchActivityTextViewNoResult.setVisibility(View.GONE);
                    searchActivityListView.setAdapter(null);
                }
            }
        });

        searchActivityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The verse lookup runs off the main thread; onPostExecute then acts on the result
                // on the main thread.
                new AsyncTask<Void, Void, Verse>() {
                    @Override
                    protected Verse doInBackground(Void... params) {
                        // The id of the tapped row is used as the verse id.
                        return AppDatabase.getInstance(SearchActivity.this).verseDao().selectByVerseId(id);
                    }

                    @Override
                    protected void onPostExecute(Verse result) {
                        if(result != null) {
                            // commit writes synchronously, so both values are stored before the
                            // chapter task starts and before finish.
                            sharedPreferences.edit().putInt("chapterId", result.getChapterId()).commit();
                            sharedPreferences.edit().putInt("versePosition", result.getVerseNumber()).commit();

                            // The shared task is started with the chapter id minus one only if it
                            // exists and is not running; otherwise only the stored preferences
                            // carry the chosen verse.
                            if((ObjectUtil.viewPagerChaptersAsyncTask != null && ObjectUtil.viewPagerChaptersAsyncTask.getStatus() != Status.RUNNING)) {
                                ObjectUtil.viewPagerChaptersAsyncTask.execute(result.getChapterId()-1);
                            }

                            // When the verse is null, nothing is stored and the screen stays open.
                            finish();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mFBAnalytics.logView("Search");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The cancel menu item closes the screen the same way as the Up arrow.
        if(item.getItemId() == android.R.id.home || id == R.id.action_cancel) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // As in NotesActivity, a screen view hit is sent on both start and stop.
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
     * An AsyncTask can be executed only once, so each pause in typing creates a new Search.
     */
    class Search extends AsyncTask<Void, Void, Cursor> {
        String keyword = "";

        public Search(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            searchActivityTextViewEmpty.setVisibility(View.GONE);
            searchActivityTextViewNoResult.setVisibility(View.GONE);
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            // The returned Cursor stays open and is handed to the list adapter, which holds it
            // until the next result replaces it.
            return AppDatabase.getInstance(SearchActivity.this).verseDao().selectWithJoin(searchCustomToolbarEditText.getText().toString());
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // The previous results' cursor is closed: new results or the message replace them.
            if(searchCursorAdapter != null) {
                searchCursorAdapter.changeCursor(null);
            }
            // Any match is listed; zero matches show the no-result message.
            if(result != null && result.getCount() > 0) {
                // With 12 matches the toast reads "Sua pesquisa retornou 12 versículos com o termo
                // utilizado."
                Toast.makeText(SearchActivity.this, "Sua pesquisa retornou " + result.getCount() + " versículos com o termo utilizado.", Toast.LENGTH_SHORT).show();
                searchCursorAdapter = new SearchCursorAdapter(SearchActivity.this, result, searchCustomToolbarEditText.getText().toString());
                searchActivityListView.setAdapter(searchCursorAdapter);
                searchActivityProgressBar.setVisibility(View.GONE);
            } else {
                // Earlier results go, so only this message shows; the empty cursor is closed.
                if(result != null) {
                    result.close();
                }
                searchActivityListView.setAdapter(null);
                searchActivityTextViewNoResult.setVisibility(View.VISIBLE);
                searchActivityProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
