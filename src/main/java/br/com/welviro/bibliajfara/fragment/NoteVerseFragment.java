/*
 * Shows one verse under its reference in the form "Book chapter:verse". The verse arrives
 * serialized under the "verse" argument. Its chapter, and that chapter's book, are read from the
 * Room database on the calling thread while the view is created.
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

public class NoteVerseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.note_verse_fragment, container, false);

        Verse verse = (Verse) getArguments().getSerializable("verse");

        Chapter chapter = AppDatabase.getInstance(getActivity()).chapterDao().selectByChapterId(verse.getChapterId());
        Book book = AppDatabase.getInstance(getActivity()).bookDao().selectByBookId(chapter.getBookId());

        TextView textViewAddress = view.findViewById(R.id.noteVerseFragmentTextViewAddress);
        TextView textViewVerse = view.findViewById(R.id.noteVerseFragmentTextViewVerse);

        // Example: a verse numbered 16 in chapter 3 of a book gives "Name 3:16".
        textViewAddress.setText(book.getName() + " " + chapter.getChapterNumber() + ":" + verse.getVerseNumber());
        textViewVerse.setText(verse.getVerse());

        return view;
    }
}
