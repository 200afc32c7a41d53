/*
 * Fills a grid of chapters from a cursor in two steps. newView inflates one row and keeps its text
 * view in a ViewHolder stored as the view's tag. bindView runs for each row, and again whenever a
 * recycled row is reused, and writes the current row's chapter number into that held view.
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

public class ChaptersGridViewCursorAdapter extends CursorAdapter {

    // region Constants

    private static final String TAG = "ChaptersVersesGridViewCursorAdapter";

    private LayoutInflater layoutInflater;

    // endregion

    // region Constructor

    @SuppressWarnings("SameParameterValue")
    public ChaptersGridViewCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        // Initialize the LayoutInflate
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // endregion

    // region Overridden methods

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Only views built by newView carry a holder; any other view is left unchanged. The cursor
        // must have a chapter_number column, looked up by name on every bind. For example, a value
        // of 3 gives text that starts with "3", followed by a fixed suffix.
        if (holder != null) {
            // Get the chapter number
            int chapterNumber = cursor.getInt(cursor.getColumnIndex("chapter_number"));

            // Set the chapter label
            holder.textViewGridViewChaptersVerses.setText(chapterNumber + "\u00ba Cap\u00edtulo");
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.list_view_chapters_row, viewGroup, false);

        ViewHolder holder = new ViewHolder();

        holder.textViewGridViewChaptersVerses = view.findViewById(R.id.textViewGridViewChaptersVerses);
        // The tag lets bindView reach the text view again without calling findViewById when the
        // row is recycled.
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
