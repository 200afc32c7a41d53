package br.com.welviro.bibliajfara.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import br.com.welviro.bibliajfara.R;

import java.util.HashMap;

/**
 * Shows each verse with its number, taking font, size and theme from preferences and underlining
 * verses whose id is a key in the shared map.
 */
public class VerseListViewCursorAdapter extends CursorAdapter {

    // region Constants

    private HashMap<Long, TextView> verseHashMap;

    private SharedPreferences sharedPreferences;

    private int fontSize;

    private String fontType;

    private boolean isNightMode;

    private Typeface typeFace;

    private LayoutInflater layoutInflater;

    // endregion

    // region - Constructor

    public VerseListViewCursorAdapter(Context context, SharedPreferences sharedPreferences, Cursor cursor, @SuppressWarnings("SameParameterValue") int flags, HashMap<Long, TextView> verseHashMap) {
        // The map is held by reference, so the caller's changes to it show on the next bind.
        super(context, cursor, flags);

        // Initialize the LayoutInflate
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Instance of the shared preferences
        this.sharedPreferences = sharedPreferences;

        // Instance of hash map
        this.verseHashMap = verseHashMap;

        // Gets the font type
        fontType = this.sharedPreferences.getString("fontUsed", "fonts/Lora/Lora-Regular.ttf");

        // Gets the font size
        fontSize = this.sharedPreferences.getInt("fontSize", 18);

        // Gets the night mode
        isNightMode = this.sharedPreferences.getBoolean("isDarkTheme", false);

        // Create an typefance
        typeFace = Typeface.createFromAsset(context.getAssets(), fontType);
    }

    // endregion

    // region - Overridden methods

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Get the holder
        ViewHolder holder = (ViewHolder) view.getTag();

        // Column indexes come from the holder, cached in newView from the first cursor; a cursor
        // with a different column layout would need new views.
        if (holder != null) {
            // Gets the verse number
            String cursorVerseNumber = "" + cursor.getInt(holder.verseNumberColumnIndex);

            // Sets the verse number
            holder.textViewVerseNumber.setText(cursorVerseNumber + ".");

            // Sets the verse
            holder.textViewVerse.setText(cursor.getString(holder.verseColumnIndex));

            // Gets the id of the verse
            long verseId  = cursor.getInt(holder.verseIdColumnIndex);

            // Any failure in the underline check is printed and the row still shows its text.
            try {
                // Both branches are needed because recycled views keep their paint flags from the
                // last verse bound to them.
                if (verseHashMap != null && verseHashMap.containsKey(verseId)) {
                    // Sets the underline to the verse item
                    holder.textViewVerse.setPaintFlags(holder.textViewVerse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    // Or remove the underline to the verse item
                    holder.textViewVerse.setPaintFlags(holder.textViewVerse.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Size, color and typeface come from the preferences read in the constructor; later changes to
     * them need a new adapter.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.list_view_item_verse, viewGroup, false);

        // A freshly inflated view has no tag, so this branch always runs here.
        ViewHolder holder = (ViewHolder) view.getTag();

        if (holder == null) {
            holder = new ViewHolder();

            holder.verseIdColumnIndex = cursor.getColumnIndex("_id");
            holder.verseNumberColumnIndex = cursor.getColumnIndex("verse_number");
            holder.verseColumnIndex = cursor.getColumnIndex("verse");

            // Get the objects on the view
            holder.textViewVerseNumber = view.findViewById(R.id.textViewVerseNumber);
            holder.textViewVerse = view.findViewById(R.id.textViewVerse);

            // Sets the font size
            holder.textViewVerseNumber.setTextSize(fontSize);
            holder.textViewVerse.setTextSize(fontSize);

            // Verify the night mode
            if (isNightMode) {
                // Sets the text color
                holder.textViewVerseNumber.setTextColor(Color.parseColor("#ffffff"));
            } else {
                // Sets the text color
                holder.textViewVerseNumber.setTextColor(Color.parseColor("#1d8ff1"));
            }

            // Set the new type face
            holder.textViewVerse.setTypeface(typeFace);

            // Set in the tag
            view.setTag(holder);
        }

        return view;
    }

    // endregion

    // region - Holder

    private static class ViewHolder {
        TextView textViewVerseNumber;
        TextView textViewVerse;

        public int verseNumberColumnIndex;
        public int verseIdColumnIndex;
        public int verseColumnIndex;
    }

    // endregion


}
