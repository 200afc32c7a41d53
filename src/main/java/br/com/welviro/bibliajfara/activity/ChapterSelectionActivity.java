/*
 * Lists the chapters of the book saved under "bookId", scrolled to the saved chapter. On a tap it
 * stores the chapter, resets the verse to 1, starts the shared chapter pager task and replaces
 * itself with MainActivity. The LoadContent AsyncTask stores the chapter cursor in a field during
 * doInBackground and reads it back in onPostExecute. Toolbar colours follow the "isDarkTheme"
 * preference, and the options menu matches the book screen.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.adapter.ChaptersGridViewCursorAdapter;
import br.com.welviro.bibliajfara.dialog.AboutDialogFragment;
import br.com.welviro.bibliajfara.dialog.SettingsDialogFragment;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.util.ObjectUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.salemwebnetwork.analytics.FacebookAnalytics;

public class ChapterSelectionActivity extends BaseActivity {
	
	private static final String TAG = ChapterSelectionActivity.class.getSimpleName();
	Menu menu;
	private int bookId;
	private FacebookAnalytics mFBAnalytics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FirebaseCrashlytics.getInstance().sendUnsentReports();
		setContentView(R.layout.activity_chapter_selection);
		mFBAnalytics = FacebookAnalytics.getInstance(this);
		
		Toolbar toolbar = findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
		setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
		
		boolean isDarkTheme = sharedPreferences.getBoolean("isDarkTheme", false);
		
		View customToolbar = LayoutInflater.from(this).inflate(R.layout.chapter_selection_custom_toolbar, null);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(customToolbar);// Setting the custom layout to support action bar
		
		// Read before LoadContent starts, so the background query sees the book chosen on the
		// previous screen; defaults to book 1.
		bookId = sharedPreferences.getInt("bookId", 1);
		
		TextView bookTitle = findViewById(R.id.chapterSelToolbarLabel);
		if (isDarkTheme) {
			toolbar.setBackgroundResource(R.color.theme_dark_bg);
			
			bookTitle.setTextColor(getResources().getColor(R.color.theme_dark_writ));
		} else {
			toolbar.setBackgroundResource(R.color.theme_light_bg);
			
			bookTitle.setTextColor(getResources().getColor(R.color.verses_bg));
			
		}
		// Runs on AsyncTask's default serial executor, unlike the thread-pool executor used on the
		// book screen.
		new LoadContent().execute();
		
	}
	
	public void onResume() {
		super.onResume();
		mFBAnalytics.logView("Choose Chapter");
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
		
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.action_search) {
			Intent i = new Intent(ChapterSelectionActivity.this, SearchActivity.class);
			startActivityForResult(i, 0);
		} else if (item.getItemId() == R.id.action_settings) {
			SettingsDialogFragment dialog = new SettingsDialogFragment();
			ObjectUtil.actionBar = getSupportActionBar();
			dialog.show(getSupportFragmentManager(), "SettingsFragment");
		} else if (item.getItemId() == R.id.action_about) {
			AboutDialogFragment dialog = new AboutDialogFragment();
			dialog.show(getSupportFragmentManager(), "AboutFragment");
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Untyped AsyncTask whose doInBackground returns null; the result is passed through the cursor
	 * field instead.
	 */
	private class LoadContent extends AsyncTask {
		Cursor cursor;
		
		@Override
		protected Object doInBackground(Object... params) {
			
			// Filled on the background thread; onPostExecute reads it on the main thread after
			// this method completes.
			cursor = AppDatabase.getInstance(ChapterSelectionActivity.this).chapterDao().selectAllByBookId(bookId);
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			if (cursor != null && ChapterSelectionActivity.this != null) {
				ChaptersGridViewCursorAdapter adapter = new ChaptersGridViewCursorAdapter(ChapterSelectionActivity.this, cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
				ListView listView = findViewById(R.id.listChapterForSelection);
				listView.setAdapter(adapter);
				int selectedChapter = sharedPreferences.getInt("chapterId", 1);
				// Converts the saved chapter id into a list position through the chapter number.
				// For example, a stored chapterId whose row has chapterNumber 3 scrolls to
				// position 2. This lookup runs on the main thread.
				listView.setSelection(AppDatabase.getInstance(ChapterSelectionActivity.this).chapterDao().selectByChapterId(selectedChapter).getChapterNumber() - 1);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// id is the tapped row's _id, which becomes the new chapterId.
							editor.putInt("chapterId", (int) id).commit();
							sharedPreferences.edit().putInt("versePosition", 1).commit();
							
							// Passes the chapter id minus one as the pager index, and is skipped
							// while the task is already running.
							if (ObjectUtil.viewPagerChaptersAsyncTask.getStatus() != Status.RUNNING) {
								ObjectUtil.viewPagerChaptersAsyncTask.execute((int) id - 1);
							}
							
							// MainActivity receives show_popup as false, and this screen is
							// finished so Back does not return to it.
							Intent i = new Intent(view.getContext(), MainActivity.class);
							
							i.putExtra("show_popup", false);
							startActivity(i);
							ChapterSelectionActivity.this.finish();
						} catch (Exception e) {
							// Any exception in the block is printed, and the rest of the block,
							// including the launch, is skipped.
							e.printStackTrace();
						}
					}
				});
				// Refreshes the list once the adapter is attached.
				adapter.notifyDataSetChanged();
			}
		}
	}
	
}
