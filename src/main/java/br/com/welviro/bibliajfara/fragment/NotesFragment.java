/*
 * Displays one note: onCreateView inflates the notes layout, takes the Note stored under "note" in
 * the arguments, and puts its title and text into two text views. It then hands the note's verse
 * list to a pager. The inner adapter turns each list position into a verse page carrying that
 * Verse under "verse", so paging walks the verses in list order.
 */
package br.com.welviro.bibliajfara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.model.Note;
import br.com.welviro.bibliajfara.model.Verse;

import java.util.ArrayList;

public class NotesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.notes_fragment, container, false);
        // The fragment must be created with arguments holding a Note under "note"; with no
        // arguments, getArguments() returns null and the view is never built.
        Note mNote = (Note) getArguments().getSerializable("note");

        TextView mTextViewTitle = rootView.findViewById(R.id.notesFragmentTextViewTitle);
        TextView mTextViewDateTime = rootView.findViewById(R.id.notesFragmentTextViewDateTime);
        TextView mTextViewNote = rootView.findViewById(R.id.notesFragmentTextViewNote);
        ViewPager mViewPager = rootView.findViewById(R.id.notesFragmentViewPager);

        mTextViewTitle.setText(mNote.getTitle());
        mTextViewNote.setText(mNote.getNote());

        // The child fragment manager makes the page fragments belong to this fragment, so they go
        // away with it.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), mNote.getVerses());
        mViewPager.setAdapter(pagerAdapter);

        return rootView;
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<Verse> verses;

        public PagerAdapter(FragmentManager fm, ArrayList<Verse> verses) {
            super(fm);
            this.verses = verses;
        }

        @Override
        public Fragment getItem(int position) {

            NotesVerseFragment mNotesVerseFragment = new NotesVerseFragment();

            Bundle bundle = new Bundle();
            // Positions index the list directly; with 3 verses the pager asks for positions 0, 1
            // and 2.
            bundle.putSerializable("verse", verses.get(position));
            mNotesVerseFragment.setArguments(bundle);

            return mNotesVerseFragment;
        }

        @Override
        public int getCount() {
            // An empty verse list gives a pager with no pages.
            return verses.size();
        }
    }

}
