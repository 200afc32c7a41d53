/*
 * Shows one verse with its reference. It reads the Verse under "verse", loads that verse's chapter
 * and then the chapter's book from the shared database, and writes "book chapter:verse" above the
 * verse text. Both lookups run synchronously while the view is being created.
 */
package br.com.welviro.bibliajfara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.model.Book;
import br.com.welviro.bibliajfara.model.Chapter;
import br.com.welviro.bibliajfara.model.Verse;
import br.com.welviro.bibliajfara.room.AppDatabase;

public class NotesVerseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.notes_verse_fragment, container, false);
        Verse mVerse = (Verse) getArguments().getSerializable("verse");
        // The chapter has to be loaded first, since the book id comes from it.
        Chapter mChapter = AppDatabase.getInstance(getActivity()).chapterDao().selectByChapterId(mVerse.getChapterId());
        Book mBook = AppDatabase.getInstance(getActivity()).bookDao().selectByBookId(mChapter.getBookId());

        TextView mTextViewAddress = rootView.findViewById(R.id.notesVerseFragmentTextViewAddress);
        TextView mTextViewVerse = rootView.findViewById(R.id.notesVerseFragmentTextViewVerse);

        // A verse numbered 16 in chapter 3 of a book named John shows as "John 3:16".
        mTextViewAddress.setText(mBook.getName() + " " + mChapter.getChapterNumber() + ":" + mVerse.getVerseNumber());
        mTextViewVerse.setText(mVerse.getVerse());

        return rootView;
    }

}
