/*
 * Creates a note from a title, a body and the verses selected elsewhere. The keys of the static
 * selectedVersesHashMap are read as verse ids, and those verses are loaded synchronously while the
 * view is built. The verses are shown one per page through NoteVerseFragment pages, and on Save
 * they are stored together with the note. The map must be set before the dialog's view is created,
 * because onCreateView reads it directly.
 */
package br.com.welviro.bibliajfara.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.fragment.NoteVerseFragment;
import br.com.welviro.bibliajfara.model.Note;
import br.com.welviro.bibliajfara.model.Verse;
import br.com.welviro.bibliajfara.room.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class NoteDialogFragment extends DialogFragment {
    private static final String TAG = "NoteDialogFragment";

    /**
     * Static, shared with the code that selects verses: only the keys (verse ids) are read here,
     * and the TextView values are ignored.
     */
    public static HashMap<Long, TextView> selectedVersesHashMap;

    /**
     * Filled in onCreateView before the adapter is attached; the pager adapter's count and pages
     * and the saved note all read this same list.
     */
    ArrayList<Verse> verses;

    public NoteDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.note_dialog_fragment, null);
        final EditText noteDialogFragmentEditTextTitle = v.findViewById(R.id.noteDialogFragmentEditTextTitle);
        final EditText noteDialogFragmentEditTextNote = v.findViewById(R.id.noteDialogFragmentEditTextNote);
        ViewPager viewPager = v.findViewById(R.id.noteDialogFragmentViewPager);
        Button noteDialogFragmentButtonClose = v.findViewById(R.id.noteDialogFragmentButtonClose);
        Button noteDialogFragmentButtonSave = v.findViewById(R.id.noteDialogFragmentButtonSave);
        //selected verse ids
        ArrayList<Long> verseIds = new ArrayList<>();
        // HashMap key order is unspecified, so the id list is not in the order the verses were
        // selected.
        for (long verseId : NoteDialogFragment.selectedVersesHashMap.keySet()) {
            verseIds.add(verseId);
        }
        // Loaded synchronously, before the adapter is set, because getCount and getItem read
        // verses as soon as the pager has an adapter.
        verses = (ArrayList<Verse>) AppDatabase.getInstance(getActivity())
                .verseDao().selectByVerseIds(verseIds);
        // Uses the child fragment manager, so the verse pages belong to this dialog and go away
        // with it.
        PagerAdapter mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        noteDialogFragmentButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        noteDialogFragmentButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = noteDialogFragmentEditTextTitle.getText().toString();
                String noteString = noteDialogFragmentEditTextNote.getText().toString();
                // Title and body are taken as typed, with no check, so empty strings are saved as
                // they are; the note keeps the verses loaded when the view was built.
                Note note = new Note(title, noteString, verses);
                // The insert runs on the calling thread and finishes before the dialog is
                // dismissed and the toast is shown.
                AppDatabase.getInstance(getActivity())
                        .noteDao().insert(note);
                dismiss();
                Toast.makeText(getActivity(), "Anotação criada com sucesso!", Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog already exists here because DialogFragment creates it before it inflates the
        // content view, and the title is set on its window.
        this.getDialog().getWindow().setTitle("Criar anotação");
        return v;
    }

    /**
     * An inner (non-static) class, so it reads the enclosing fragment's verses list directly.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            NoteVerseFragment noteVerseFragment = new NoteVerseFragment();
            Bundle bundle = new Bundle();
            // Each page gets its Verse as a Serializable argument under "verse", so Verse must
            // implement Serializable.
            bundle.putSerializable("verse", verses.get(position));
            noteVerseFragment.setArguments(bundle);
            return noteVerseFragment;
        }

        @Override
        public int getCount() {
            // One page per loaded verse; an empty selection gives a pager with no pages.
            return verses.size();
        }
    }
}
