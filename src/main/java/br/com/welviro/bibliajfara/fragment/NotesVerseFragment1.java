/*
 * Inflates the verse page layout and fills both the address and the verse text with the fixed text
 * "1". It takes no arguments and makes no database lookup, so it can be shown without any Verse.
 */
package br.com.welviro.bibliajfara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.welviro.bibliajfara.R;

public class NotesVerseFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.notes_verse_fragment, container, false);

        TextView mTextViewAddress = rootView.findViewById(R.id.notesVerseFragmentTextViewAddress);
        TextView mTextViewVerse = rootView.findViewById(R.id.notesVerseFragmentTextViewVerse);

        // Both views get the same literal, so no reference or verse text appears on this page.
        mTextViewAddress.setText("1");
        mTextViewVerse.setText("1");

        return rootView;
    }

}
