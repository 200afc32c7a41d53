package br.com.welviro.bibliajfara.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import br.com.welviro.bibliajfara.R;

/**
 * Shows one book per grid cell, taking the name from the cursor's "name" column and switching the
 * cover image when the dark theme preference is on.
 */
public class BooksGridViewCursorAdapter extends CursorAdapter {

    // region Constants

    private static final String TAG = "ChaptersVersesGridViewCursorAdapter";

    private LayoutInflater layoutInflater;

    // endregion

    // region Constructor

    @SuppressWarnings("SameParameterValue")
    public BooksGridViewCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        // Initialize the LayoutInflate
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // endregion

    // region Overridden methods

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is read here but dereferenced before the null check below, so a view without
        // a holder tag fails on the typeface line.
        final ViewHolder holder = (ViewHolder) view.getTag();
        // Preferences are reopened on every bind, so a theme change shows on the next bound cell
        // without rebuilding the adapter.
        SharedPreferences sharedPreferences = context.getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);

        // Used for change the font of Grid View
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Kaushan_Script/KaushanScript-Regular.ttf");
        // The typeface is created from the asset on every bind rather than once per adapter.
        holder.textViewGridViewBookName.setTypeface(myTypeface);

        // Found by id on each bind; the holder keeps only the name text view.
        ImageView bookImage = view.findViewById(R.id.bookImgBg);

        // Verify if night mode is on
        boolean isDarkTheme = sharedPreferences.getBoolean("isDarkTheme", false);

        // If yes, set book dark; else the light one, as a recycled view may show the dark image
        if (isDarkTheme) {
            bookImage.setImageResource(R.drawable.book_dark);
        } else {
            bookImage.setImageResource(R.drawable.book_light);
        }

        // Skips binding when the view carries no holder, leaving the old text in place.
        if (holder != null) {
            // Get the name of the book
            String bookName = cursor.getString(cursor.getColumnIndex("name"));

            // Set the name of the book
            holder.textViewGridViewBookName.setText(bookName);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated without attaching to the parent; the grid adds the view itself.
        View view = layoutInflater.inflate(R.layout.grid_view_books_row, viewGroup, false);

        ViewHolder holder = new ViewHolder();

        holder.textViewGridViewBookName = view.findViewById(R.id.textViewGridViewBookName);
        view.setTag(holder);

        return view;
    }

    // endregion

    // region - Holder

    static class ViewHolder {
        TextView textViewGridViewBookName;
    }

    // endregion
}
