/*
 * Shows every book in a grid, scrolled to the last-read book. On a tap it saves that book with
 * chapter and verse reset to 1, looks up a chapter of the book and opens chapter selection. Both
 * database reads run on the thread pool through AsyncTask, and the view work happens in
 * onPostExecute on the main thread. Toolbar colours follow the same "isDarkTheme" preference the
 * base class applies, and the options menu opens search, settings or about.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.adapter.BooksGridViewCursorAdapter;
import br.com.welviro.bibliajfara.dialog.AboutDialogFragment;
import br.com.welviro.bibliajfara.dialog.SettingsDialogFragment;
import br.com.welviro.bibliajfara.model.Chapter;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.util.ObjectUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.salemwebnetwork.analytics.FacebookAnalytics;

public class BookSelectionActivity extends BaseActivity {
	
	private static final String TAG = BookSelectionActivity.class.getSimpleName();
	Menu menu;
	private FacebookAnalytics mFBAnalytics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, because the base class opens sharedPreferences, which is read below.
		super.onCreate(savedInstanceState);
		FirebaseCrashlytics.getInstance().sendUnsentReports();
		setContentView(R.layout.activity_book_selection);
		mFBAnalytics = FacebookAnalytics.getInstance(this);
		
		Toolbar toolbar = findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
		setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
		
		// Read directly, so if the key was never saved the light colours are used.
		boolean isDarkTheme = sharedPreferences.getBoolean("isDarkTheme", false);
		
		View customToolbar = LayoutInflater.from(this).inflate(R.layout.book_selection_custom_toolbar, null);
		// getSupportActionBar is non-null here only because the toolbar was made the action bar
		// just above.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(customToolbar);// Setting the custom layout to support action bar
		
		// Starts the async load, so the grid fills in later, after the title colouring below has
		// already run.
		initGrid();
		
		TextView bookTitle = findViewById(R.id.bookSelToolbarLabel);
		
		if (isDarkTheme) {
			toolbar.setBackgroundResource(R.color.theme_dark_bg);
			
			bookTitle.setTextColor(getResources().getColor(R.color.theme_dark_writ));
		} else {
			toolbar.setBackgroundResource(R.color.theme_light_bg);
			
			bookTitle.setTextColor(getResources().getColor(R.color.verses_bg));
			
		}
	}
	
	public void onResume() {
		super.onResume();
		mFBAnalytics.logView("Choose Book");
	}
	
	private void initGrid() {
		new AsyncTask<Void, Void, Cursor>() {
			
			@Override
			protected Cursor doInBackground(Void... params) {
				// Runs on a pool thread so the query does not block the UI.
				return AppDatabase.getInstance(BookSelectionActivity.this).bookDao().getAllBooks();
			}
			
			@Override
			protected void onPostExecute(Cursor cursor) {
				if (cursor != null) {
					// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor for
					// content changes.
					BooksGridViewCursorAdapter adapter = new BooksGridViewCursorAdapter(BookSelectionActivity.this, cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
					GridView listView = findViewById(R.id.listBooksForSelection);
					listView.setAdapter(adapter);
					int selectedBook = sharedPreferences.getInt("bookId", 1);
					// Grid positions start at 0 while stored book ids start at 1, so bookId 1
					// selects position 0 and bookId 5 selects position 4.
					listView.setSelection(selectedBook - 1);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, final View view, int position, final long bookId) {
							
							// bookId is the row id the CursorAdapter reports from the cursor's _id
							// column. Each of the three writes commits synchronously on the main
							// thread.
							sharedPreferences.edit().putInt("bookId", (int) bookId).commit();
							sharedPreferences.edit().putInt("chapterId", 1).commit();
							sharedPreferences.edit().putInt("versePosition", 1).commit();
							
							new AsyncTask<Void, Void, Chapter>() {
								
								@Override
								protected Chapter doInBackground(Void... params) {
									// Looks up a chapter of the tapped book; that chapter's id
									// sets the index the pager task starts from.
									return AppDatabase.getInstance(BookSelectionActivity.this).chapterDao().selectByBookId(bookId);
								}
								
								@Override
								protected void onPostExecute(Chapter chapter) {
									if (chapter != null) {
										
										// The shared pager task runs only if one has been stored
										// and it is not already running. Its argument is the
										// chapter id minus one, so chapter id 1 gives index 0.
										if (ObjectUtil.viewPagerBooksAsyncTask != null && ObjectUtil.viewPagerBooksAsyncTask.getStatus() != Status.RUNNING) {
											ObjectUtil.viewPagerBooksAsyncTask.execute(chapter.getId() - 1);
										}
										
										// The chapter screen reads the bookId committed above, so
										// those commits must come before this launch.
										Intent i = new Intent(view.getContext(), ChapterSelectionActivity.class);
										startActivityForResult(i, 0);
									}
								}
							}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/** Action Bar Options menu **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_chapter_selection, menu);
		
		this.menu = menu;
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Every branch falls through to super, whose result is returned.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.action_search) {
			Intent i = new Intent(this, SearchActivity.class);
			startActivityForResult(i, 0);
		} else if (item.getItemId() == R.id.action_settings) {
			SettingsDialogFragment dialog = new SettingsDialogFragment();
			// The action bar is stored in the shared ObjectUtil field before the dialog is shown.
			ObjectUtil.actionBar = getSupportActionBar();
			dialog.show(getSupportFragmentManager(), "SettingsFragment");
		} else if (item.getItemId() == R.id.action_about) {
			AboutDialogFragment dialog = new AboutDialogFragment();
			dialog.show(getSupportFragmentManager(), "AboutFragment");
		}
		
		return super.onOptionsItemSelected(item);
	}
}
