/*
 * Fills a grid of verse numbers from a cursor, using the same newView and bindView split as the
 * chapter grid. newView inflates a row from the grid_view_chapters_verses_row layout and keeps its
 * text view in a ViewHolder tag. bindView then fills that view from the cursor's current row, each
 * time a row is shown or reused.
 */
package br.com.welviro.bibliajfara.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import br.com.welviro.bibliajfara.R;

public class VersesGridViewCursorAdapter extends CursorAdapter {

    // region Constants

    private static final String TAG = "ChaptersVersesGridViewCursorAdapter";

    private LayoutInflater layoutInflater;

    // endregion

    // region Constructor

    @SuppressWarnings("SameParameterValue")
    public VersesGridViewCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        // Initialize the LayoutInflate
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // endregion

    // region Overridden methods

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // A view without a holder is skipped. The verse_number column is read as an int and shown
        // bare, so 12 displays "12". The empty-string prefix makes the value a String, since
        // setText given an int would treat it as a resource id.
        if (holder != null) {
            // Get the verse number
            int verseNumber = cursor.getInt(cursor.getColumnIndex("verse_number"));

            // Set the verse number
            holder.textViewGridViewChaptersVerses.setText("" + verseNumber);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.grid_view_chapters_verses_row, viewGroup, false);

        ViewHolder holder = new ViewHolder();

        holder.textViewGridViewChaptersVerses = view.findViewById(R.id.textViewGridViewChaptersVerses);
        // The tag is the only link from newView to bindView; without it, bindView finds no holder
        // and the row stays unfilled.
        view.setTag(holder);

        return view;
    }

    // endregion

    // region - Holder

    static class ViewHolder {
        TextView textViewGridViewChaptersVerses;
    }

    // endregion
}
