/*
 * Shows every book in a grid, preselects the stored book, and on a tap moves the reader to that
 * book and opens the chapter picker. Both database reads run in AsyncTasks, so the dialog is
 * returned empty and filled later on the main thread. A tap first looks up a chapter for the book,
 * then jumps the shared ObjectUtil.viewPagerBooksAsyncTask pager to it. It then dismisses this
 * dialog and resets bookId, chapterId and versePosition in the "br.com.welviro.bibliajfara"
 * preferences. Last, it shows ChaptersDialogFragment, which reads the bookId just written.
 */
package br.com.welviro.bibliajfara.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.adapter.BooksGridViewCursorAdapter;
import br.com.welviro.bibliajfara.model.Chapter;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.util.ObjectUtil;

public class BooksDialogFragment extends DialogFragment {
    /**
     * Kept as a field, not a local, so the anonymous task's onPostExecute can reach the grid after
     * onCreateDialog has returned.
     */
    GridView gridView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater i = getActivity().getLayoutInflater();
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
        View v = i.inflate(R.layout.dialog_fragment_books, null);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setTitle("Livros");
        alertDialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        gridView = v.findViewById(R.id.gridviewBooks);
        // Loads all books off the UI thread; the adapter and click listener exist only once this
        // task delivers a cursor.
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                return AppDatabase.getInstance(getActivity())
                        .bookDao().getAllBooks();
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                // A null cursor leaves the grid empty and without a click listener, so the dialog
                // can then only be closed.
                if (cursor != null) {
                    //gridview
                    BooksGridViewCursorAdapter booksGridViewCursorAdapter = new BooksGridViewCursorAdapter(getActivity(), cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                    gridView.setAdapter(booksGridViewCursorAdapter);
                    // The stored bookId is 1-based with default 1, and grid positions are 0-based:
                    // bookId 5 scrolls to position 4.
                    gridView.setSelection(sharedPreferences.getInt("bookId", 1) - 1);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                            new AsyncTask<Void, Void, Chapter>() {
                                @Override
                                protected Chapter doInBackground(Void... params) {
                                    // Runs on a background thread; a null result is handled by the
                                    // guard in onPostExecute.
                                    return AppDatabase.getInstance(getActivity())
                                            .chapterDao().selectByBookId(id);
                                }

                                @Override
                                protected void onPostExecute(Chapter chapter) {
                                    // When no chapter is found for the book, or the dialog is gone
                                    // by then (closed, or the screen turned), nothing changes: no
                                    // pager move, no preference writes and no dialog.
                                    if (chapter != null && getActivity() != null) {
                                        //chapters view pager
                                        if (ObjectUtil.viewPagerBooksAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
                                            // Chapter ids start at 1 and pager pages at 0, so
                                            // chapter id 30 opens page 29. The jump is skipped
                                            // while the shared task is still RUNNING.
                                            ObjectUtil.viewPagerBooksAsyncTask.execute(chapter.getId() - 1);
                                        }
                                        //dismiss books dialog.
                                        //because chapters dialog will be shown.
                                        dismiss();
                                        //new BookId
                                        sharedPreferences.edit().putInt("bookId", (int) id).commit();
                                        //new ChapterId
                                        sharedPreferences.edit().putInt("chapterId", 1).commit();
                                        //new VerseId
                                        sharedPreferences.edit().putInt("versePosition", 1).commit();
                                        //show chapters dialog
                                        DialogFragment dialogFragment = new ChaptersDialogFragment();
                                        // Shown only after the synchronous commits, so the
                                        // chapters dialog reads the new bookId, and its selection
                                        // starts from chapterId 1.
                                        dialogFragment.show(getActivity().getSupportFragmentManager(), "ChaptersDialogFragment");
                                    }
                                }
                            }.execute();
                        }
                    });
                }
            }
        }.execute();
        // Returned before the books are loaded; the grid fills in when the background task
        // finishes.
        return alertDialogBuilder.create();
    }
}
