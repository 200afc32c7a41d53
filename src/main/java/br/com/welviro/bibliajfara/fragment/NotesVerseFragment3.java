/*
 * Inflates the verse page layout, reads a Verse from the arguments, and then fills both the
 * address and the verse text with the fixed text "3". The Verse it reads has no effect on what the
 * page shows.
 */
package br.com.welviro.bibliajfara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.model.Verse;

public class NotesVerseFragment3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.notes_verse_fragment, container, false);
        // The fragment has to be created with arguments holding a Verse under "verse"; otherwise
        // this line fails before any text is set.
        Verse mVerse = (Verse) getArguments().getSerializable("verse");

        TextView mTextViewAddress = rootView.findViewById(R.id.notesVerseFragmentTextViewAddress);
        TextView mTextViewVerse = rootView.findViewById(R.id.notesVerseFragmentTextViewVerse);

        mTextViewAddress.setText("3");
        mTextViewVerse.setText("3");

        return rootView;
    }

}
