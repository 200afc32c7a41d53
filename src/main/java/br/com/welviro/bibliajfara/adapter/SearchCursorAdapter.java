package br.com.welviro.bibliajfara.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import br.com.welviro.bibliajfara.R;

/**
 * Lists search hits as "book chapter:verse" with each occurrence of the search word wrapped in
 * bold HTML.
 */
public class SearchCursorAdapter extends CursorAdapter {

    // region Constants

    private static final String TAG = "SearchCursorAdapter";

    private LayoutInflater layoutInflater;
    private String search;
    SharedPreferences sharedPreferences;

    // endregion

    // region Constructor

    @SuppressWarnings("SameParameterValue")
    public SearchCursorAdapter(Context context, Cursor cursor, String search) {
        super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);

        // Initialize the LayoutInflate
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Holds the search word
        this.search = search;

        // Read once here, but the case and whole-word flags are fetched again on each bind.
        sharedPreferences = context.getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
    }

    // endregion

    // region Overridden methods

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        if (holder != null) {
            // Get the verse number to set to text view
            int verseNumber = cursor.getInt(cursor.getColumnIndex("verse_number"));

            // Get the verse to set to text view
            String verse = cursor.getString(cursor.getColumnIndex("verse"));

            // Gets the chapter number
            int chapterNumber = cursor.getInt(cursor.getColumnIndex("chapter_number"));

            // Get the name of the book
            String bookName = cursor.getString(cursor.getColumnIndex("name"));

            // Set the verse number to text view
            holder.textViewVerseNumber.setText(bookName + " " + chapterNumber + ":" + verseNumber);

            // Check for Case Sensitive
            boolean caseSensitive = sharedPreferences.getBoolean("caseSensitive", false);

            // Read but not used in the highlighting below.
            boolean wholeWord = sharedPreferences.getBoolean("wholeWord", false);

            // Verifies which search is to do
            if (caseSensitive) {
                // Replace the search with bold
                verse = verse.replace(search, "<b>" + search + "</b>");

                // Sets the verse to the text view
                holder.textViewVerse.setText(Html.fromHtml(verse));
            } else {
                // Transform the seach word in lowercase
                String searchLowerCase = search.toLowerCase();

                // Transform the search word in uppercase
                String searchUpperCase = search.toUpperCase();

                // Transform the first letter of the word in lower case
                String firstLetterSearchLowerCase = String.valueOf(search.charAt(0)).toLowerCase();

                // Gets the rest of the word and transforms it in lower case
                String restOfSearchLowerCase = search.substring(1).toLowerCase();

                // Example: search "DEUS" gives "deus" here, which is the same as searchLowerCase.
                String searchFirstLetterLowerCase = firstLetterSearchLowerCase + restOfSearchLowerCase;

                // Transform the first letter of the word in upper case
                String firstLetterSearchUpperCase = String.valueOf(search.charAt(0)).toUpperCase();

                // Gets the rest of the word and transforms it in lower case
                String restOfSearchUpperCase = search.substring(1).toLowerCase();

                // Example: search "deus" gives "Deus"; charAt(0) and substring(1) throw on an
                // empty search.
                String searchFirstLetterUpperCase = firstLetterSearchUpperCase + restOfSearchUpperCase;

                // Checks if the searchLowerCase is contained on the verse
                int indexLowerCase = verse.indexOf(searchLowerCase);

                // Checks if the searchUpperCase is contained on the verse
                int indexUpperCase = verse.indexOf(searchUpperCase);

                // Checks if the searchFirstLetterLowerCase is contained on the verse
                int indexFirstLetterLowerCase = verse.indexOf(searchFirstLetterLowerCase);

                // Checks if the searchFirstLetterUpperCase is contained on the verse
                int indexFirstLetterUpperCase = verse.indexOf(searchFirstLetterUpperCase);

                // The four forms are replaced one after another; a form equal to an earlier one is
                // skipped, so no match is wrapped twice and no tag is rewritten (search "b").
                if (indexLowerCase > -1)
                {
                    // Replace the search the new string SEARCH (bolded)
                    verse = verse.replace(searchLowerCase, "<b>" + searchLowerCase + "</b>");
                }

                if (indexUpperCase > -1)
                {
                    // Replace the search the new string SEARCH (bolded)
                    verse = verse.replace(searchUpperCase, "<b>" + searchUpperCase + "</b>");
                }

                if (indexFirstLetterLowerCase > -1 && !searchFirstLetterLowerCase.equals(searchLowerCase))
                {
                    // Replace the search the new string SEARCH (bolded)
                    verse = verse.replace(searchFirstLetterLowerCase, "<b>" + searchFirstLetterLowerCase + "</b>");
                }

                if (indexFirstLetterUpperCase > -1 && !searchFirstLetterUpperCase.equals(searchUpperCase))
                {
                    // Replace the search the new string SEARCH (bolded)
                    verse = verse.replace(searchFirstLetterUpperCase, "<b>" + searchFirstLetterUpperCase + "</b>");
                }

                // Sets the verse to the text view
                holder.textViewVerse.setText(Html.fromHtml(verse));

            }
        }
    }

    /**
     * The cursor must include verse_number, verse, chapter_number and name columns, since bindView
     * reads all four.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.search_item, viewGroup, false);

        ViewHolder holder = new ViewHolder();

        holder.textViewVerseNumber = view.findViewById(R.id.textViewVerseNumber);
        holder.textViewVerse = view.findViewById(R.id.textViewVerse);
        view.setTag(holder);

        return view;
    }

    // endregion

    // region - Holder

    static class ViewHolder {
        TextView textViewVerseNumber;
        TextView textViewVerse;
    }

    // endregion


}
