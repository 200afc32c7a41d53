/*
 * Shows the verses of the stored chapter as a grid and, on a tap, stores the verse number and
 * moves the chapters pager there. The dialog is returned at once and filled later. The verse
 * cursor is queried on a background thread, and the adapter, selection and click handler are
 * attached on the main thread when it arrives. The move is done by executing the chapters task
 * MainActivity keeps in ObjectUtil with the pager position, which is the chapter id minus one.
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
import br.com.welviro.bibliajfara.adapter.VersesGridViewCursorAdapter;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.util.ObjectUtil;

/**
 * Verse picker for the chapter stored under "chapterId"; the chosen verse number is stored as
 * "versePosition".
 */
public class VersesDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater i = getActivity().getLayoutInflater();
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
        final View v = i.inflate(R.layout.dialog_fragment_verses, null);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setTitle("Versículos");
        alertDialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Read once when the dialog is built; both the query and the pager move use this value.
        final int chapterId = sharedPreferences.getInt("chapterId", 1);
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                return AppDatabase.getInstance(getActivity())
                        .verseDao().selectByChapterId(chapterId);
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                // With no cursor the grid stays empty and there is nothing to tap.
                if (cursor != null) {
                    VersesGridViewCursorAdapter versesGridViewCursorAdapter = new VersesGridViewCursorAdapter(getActivity(), cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                    GridView gridView = v.findViewById(R.id.gridviewVerses);
                    gridView.setAdapter(versesGridViewCursorAdapter);
                    // versePosition is 1-based and the grid is 0-based, so verse 3 scrolls to item
                    // 2.
                    gridView.setSelection(sharedPreferences.getInt("versePosition", 1) - 1);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping item 0 stores verse 1.
                            sharedPreferences.edit().putInt("versePosition", position + 1).commit();
                            // The pager task brings the chosen verse into view on the chapter's page.
                            if (ObjectUtil.viewPagerChaptersAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
                                // Skipped while the task is running. The task replaces itself once
                                // it finishes, and the page it lands on scrolls to the
                                // versePosition stored just above.
                                ObjectUtil.viewPagerChaptersAsyncTask.execute(chapterId - 1);
                            }
                            dismiss();
                        }
                    });
                }
            }
        }.execute();
        return alertDialogBuilder.create();
    }
}
