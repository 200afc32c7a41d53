/*
 * Lists the chapters of the book stored under bookId, preselects the stored chapter, and on a tap
 * jumps the shared ObjectUtil.viewPagerChaptersAsyncTask pager to it. The tap also stores the
 * chosen chapterId with versePosition reset to 1. When the showVerseButton preference is true, it
 * then opens VersesDialogFragment. The dialog has no title or buttons, so it closes on a selection
 * or by the usual dialog dismissal.
 */
package br.com.welviro.bibliajfara.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.adapter.ChaptersGridViewCursorAdapter;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.util.ObjectUtil;

public class ChaptersDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater i = getActivity().getLayoutInflater();
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
        final View v = i.inflate(R.layout.dialog_fragment_chapters, null);
        alertDialogBuilder.setView(v);
        // Read once, when the dialog is built (default 1), and made final so the background task
        // can capture it.
        final int bookId = sharedPreferences.getInt("bookId", 1);
        // The chapter query runs off the UI thread; the list is attached only in onPostExecute,
        // after the dialog has been returned.
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                return AppDatabase.getInstance(getActivity())
                        .chapterDao().selectAllByBookId(bookId);
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                // On a null cursor the list stays empty and no tap handler is set.
                if (cursor != null) {
                    //listview
                    ChaptersGridViewCursorAdapter chaptersGridViewCursorAdapter = new ChaptersGridViewCursorAdapter(getActivity(), cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                    // The id reads like a grid, but the view is looked up and used as a ListView.
                    ListView listView = v.findViewById(R.id.gridviewChapters);
                    listView.setAdapter(chaptersGridViewCursorAdapter);
                    // The stored chapterId counts chapters across all books, so the row is the
                    // stored chapter's number within its book, 0-based: chapter 3 selects position 2.
                    listView.setSelection(AppDatabase.getInstance(getActivity()).chapterDao().selectByChapterId(sharedPreferences.getInt("chapterId", 1)).getChapterNumber() - 1);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //chapters view pager
                            if (ObjectUtil.viewPagerChaptersAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
                                // The row id is the chapter's id across all books, and pager pages
                                // are 0-based: chapter id 55 opens page 54. The jump is skipped
                                // while the shared task is RUNNING.
                                ObjectUtil.viewPagerChaptersAsyncTask.execute((int) id - 1);
                            }
                            //dismiss
                            dismiss();
                            //new ChapterId
                            sharedPreferences.edit().putInt("chapterId", (int) id).commit();
                            //new VerseId
                            sharedPreferences.edit().putInt("versePosition", 1).commit();
                            //show verses dialog
                            boolean showVerseButton = sharedPreferences.getBoolean("showVerseButton", false);
                            // The preference defaults to false, so by default a tap ends at the
                            // pager jump and no verses dialog follows.
                            if (showVerseButton) {
                                DialogFragment dialogFragment = new VersesDialogFragment();
                                // Shown after the chapterId and versePosition commits, so the
                                // verses dialog sees the new chapter.
                                dialogFragment.show(getActivity().getSupportFragmentManager(), "VersesDialogFragment");
                            }
                        }
                    });
                }
            }
        }.execute();
        // Returned before the chapters load; the list is filled later by onPostExecute.
        return alertDialogBuilder.create();
    }
}
