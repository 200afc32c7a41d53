/*
 * Shows one Bible chapter's verses from the Room database in a list that is kept fully expanded,
 * lets the user tap verses to select them, and shares either the selected verses or the whole
 * chapter as text. onCreateView takes the chapter id from the arguments or the saved state,
 * applies the dark theme from shared preferences, wires the buttons and starts LoadContent.
 * LoadContent's onPostExecute fills the header and calls setupExpandableList, which installs the
 * adapter and the tap handler and then calls scrollToStoredVerse. Selection lives in static fields
 * shared by every page (selectedVersesHashMap and positionsOutOfOverlay), and it drives the
 * toolbars held statically by MainActivity. Ads load through onVisible once the page is both
 * visible to the user and started or resumed, unless the user is premium.
 */
package br.com.welviro.bibliajfara.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.BaseActivity;
import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.adapter.VerseListViewCursorAdapter;
import br.com.welviro.bibliajfara.model.Book;
import br.com.welviro.bibliajfara.model.Chapter;
import br.com.welviro.bibliajfara.model.Verse;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.util.ObjectUtil;
import br.com.welviro.bibliajfara.util.Preferences;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.salemwebnetwork.tools.ads.AutomaticTrackingAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * {@link Fragment} representando um capítulo da Bíblia.
 */
public class ChapterFragment extends Fragment {

    private static final String TAG = "ChapterFragment";

    /**
     * Selected verses, keyed by the row id that onItemClick receives (shareThisVerse uses that id
     * as a verse id), each mapped to the verse TextView that was underlined when it was picked. It
     * is static, so every page shares it, and it is also passed to the adapter. It stays null
     * until the first selection.
     */
    public static HashMap<Long, TextView> selectedVersesHashMap;
    /**
     * List positions of the selected rows. makeOverlay leaves these rows at full opacity and dims
     * every other row.
     */
    public static List<Integer> positionsOutOfOverlay = new ArrayList<>();
    public static String bookAndChapterShare = "";
    public static String versesToShare = "";

    /**
     * Bundle key under which onSaveInstanceState stores chapterId and from which onCreateView
     * reads it back after recreation.
     */
    private static final String CHAPTER_ID = "chapter_id";

    private static final String IS_VISIBLE_TO_USER = "is_visible_to_user";

    Book book;

    Chapter chapter;

    TextView chapterNumberText, bookNameText;

    TextView bookLabelBtn, bookLabelBtnTop;

    ExpandableHeightListView expandableListView;

    VerseListViewCursorAdapter verseListCursorAdapter;

    /**
     * Chapter shown by this page. It is used by the LoadContent queries, by the next-chapter task
     * and by the check in scrollToStoredVerse.
     */
    int chapterId;

    View view;

    /**
     * Read from the "isDarkTheme" preference when the view is created; setupExpandableList reads
     * it again to colour the list.
     */
    boolean isNightMode;

    public ChapterFragment() {
    }

    /**
     * Sets every attached row back to full opacity. getChildAt returns null for rows without a
     * child view, so those rows are skipped.
     */
    public static void clearOverlay(ExpandableHeightListView expandableListView) {

        for (int i = 0; i < expandableListView.getCount(); i++) {
            View v = expandableListView.getChildAt(i);

            if (v != null) {
                v.setAlpha(1.0f);
            }
        }
    }

    /**
     * Removes every entry equal to position, walking with an iterator so elements can be removed
     * during the loop. p == position unboxes p, so values are compared, not references.
     */
    public static void removeFromNotOverlayList(int position) {

        Iterator<Integer> iteratorRemove = positionsOutOfOverlay.iterator();

        while (iteratorRemove.hasNext()) {
            Integer p = iteratorRemove.next();
            if (p == position) {
                iteratorRemove.remove();
            }
        }
    }

    /**
     * Clears all dimming first, then sets every row not in positionsOutOfOverlay to half opacity.
     * Example: with 5 rows and positionsOutOfOverlay [1, 3], rows 0, 2 and 4 get alpha 0.5 and
     * rows 1 and 3 stay at 1.0.
     */
    public static void makeOverlay(ExpandableHeightListView expandableListView) {

        clearOverlay(expandableListView);

        for (int i = 0; i < expandableListView.getCount(); i++) {
            if (!positionsOutOfOverlay.contains(i)) {
                expandableListView.getChildAt(i).setAlpha(0.5f);
            }
        }
    }

    /**
     * Puts MainActivity back into reading mode: the primary toolbar is shown, the secondary one is
     * gone and the selection menu items are hidden. The list argument is not read.
     */
    public static void disablePreSelectShare(ExpandableHeightListView expandableListView) {

        MainActivity.primaryToolBar.setVisibility(View.VISIBLE);
        MainActivity.secundaryToolBar.setVisibility(View.GONE);
        MainActivity.hideVerseSelectionMenuItems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_chapter, container, false);

            SharedPreferences sp = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
            // On first creation the id comes from the "chapterId" argument; after recreation it
            // comes from the value saved under CHAPTER_ID.
            if (savedInstanceState == null) {
                chapterId = getArguments().getInt("chapterId");
            } else {
                chapterId = savedInstanceState.getInt(CHAPTER_ID);
            }
            isNightMode = sp.getBoolean("isDarkTheme", false);

            chapterNumberText = view.findViewById(R.id.chapterNumberText);
            bookNameText = view.findViewById(R.id.bookNameText);

            ImageView chapterTop = view.findViewById(R.id.chapterTop);
            LinearLayout verseSeparator = view.findViewById(R.id.verseSepartor);
            RelativeLayout shareChapterArea = view.findViewById(R.id.shareChapterArea);
            RelativeLayout shareChapterAreaTop = view.findViewById(R.id.shareChapterAreaTop);
            RelativeLayout chapterFinalSeparator = view.findViewById(R.id.chapterFinalSeparator);
            LinearLayout nextChapterBottomBtnLayout = view.findViewById(R.id.nextChapterBottomBtn);
            RelativeLayout chapterImgTopArea = view.findViewById(R.id.chapterImgTopArea);

            expandableListView = view.findViewById(R.id.listViewVerse);

            ImageButton shareThisVerse = view.findViewById(R.id.shareThisVerseBtn);

            ImageButton shareThisChapterBtn = view.findViewById(R.id.shareThisChapter);

            ImageButton shareThisChapterBtnTop = view.findViewById(R.id.shareThisChapterTop);

            bookLabelBtn = view.findViewById(R.id.bookLabelBtn);

            bookLabelBtnTop = view.findViewById(R.id.bookLabelBtnTop);

            // Dark theme recolours the header image, the separators, the share areas and the
            // header texts. Light theme keeps the layout's own colours.
            if (isNightMode) {
                chapterTop.setImageResource(R.drawable.img_chapter_top_dark);
                verseSeparator.setBackgroundColor(getResources().getColor(R.color.theme_dark_bg));
                shareChapterArea.setBackgroundColor(getResources().getColor(R.color.theme_dark_bg));
                shareChapterAreaTop.setBackgroundColor(getResources().getColor(R.color.theme_dark_bg));
                chapterFinalSeparator.setBackgroundColor(getResources().getColor(R.color.theme_dark_bg));
                nextChapterBottomBtnLayout.setBackgroundColor(getResources().getColor(R.color.theme_dark_bg));
                chapterNumberText.setTextColor(getResources().getColor(R.color.verses_bg));
                chapterNumberText.setAlpha(0.5f);
                bookNameText.setTextColor(getResources().getColor(R.color.verses_bg));
                bookNameText.setAlpha(0.8f);
                chapterImgTopArea.setBackgroundColor(getResources().getColor(R.color.theme_dark_img_bg));
            }

            TextView verseEndSeparator = view.findViewById(R.id.verseEndSeparator);

            // Flourish font from the assets, used for the ornament that ends the chapter.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dalliance/Dalliance-Flourishes.ttf");
            verseEndSeparator.setTypeface(font);

            final Button btnNextChapterBottom = view.findViewById(R.id.btnNextChapterBottom);
            btnNextChapterBottom.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The shared task from ObjectUtil is started with this chapter's id
                            // only when it is not already running, so taps made while it runs do
                            // nothing.
                            if (ObjectUtil.viewPagerChaptersAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
                                ObjectUtil.viewPagerChaptersAsyncTask.execute(chapterId);
                            }
                        }
                    }
            );

            shareThisVerse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareThisVerse();
                }
            });

            shareThisChapterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareThisChapter();
                }
            });

            shareThisChapterBtnTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareTop();
                }
            });

            // Database loading happens off the main thread; views are filled later in
            // LoadContent.onPostExecute.
            new LoadContent().execute();

        } catch (Exception e) {
            // Any failure during setup is only printed, and the view, possibly half set up, is
            // still returned.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds share text from the selected verses. The verses are fetched by id from the database
     * in the background, each is formatted as "(n) text" on its own line, and a footer is added.
     * Example: selecting verses 3 and 4 gives "(3) …\n(4) …", and onPostExecute puts "Book N\n" in
     * front. The order is that of the list the DAO returns.
     */
    private void shareThisVerse() {

        new AsyncTask<Void, Void, String>() {
            String bookAndChapter;

            @Override
            protected String doInBackground(Void... voids) {

                StringBuilder verses = null;

                if (selectedVersesHashMap != null && selectedVersesHashMap.size() > 0) {

                    verses = new StringBuilder();
                    // bookAndChapter is set only when there is a selection. With nothing selected
                    // both it and the result stay null, and onPostExecute shares nothing.
                    bookAndChapter = book.getName() + " " + chapter.getChapterNumber() + "\n";

                    boolean isFirst = true;

                    List<Long> verseIds = new ArrayList<Long>();

                    for (long verseId : selectedVersesHashMap.keySet()) {
                        verseIds.add(verseId);
                    }

                    ArrayList<Verse> listVerses = (ArrayList<Verse>) AppDatabase.getInstance(getActivity()).verseDao().selectByVerseIds(verseIds);

                    for (Verse verse : listVerses) {

                        if (isFirst) {
                            isFirst = false;
                        } else {
                            verses.append("\n");
                        }

                        verses.append("(");
                        verses.append(verse.getVerseNumber());
                        verses.append(") ");
                        verses.append(verse.getVerse());
                    }

                    // A fixed footer naming the translation follows after a blank line.
                    verses.append("\n\nBíblia versão \"Almeida Atualizada\" - BAIXE AGORA A BÍBLIA GRÁTIS http://goo.gl/eaPWKS");
                }

                return verses != null ? verses.toString() : null;
            }

            @Override
            protected void onPostExecute(String s) {
                // The text goes to both the clipboard and a chooser for ACTION_SEND, while the
                // page is still attached.
                if (bookAndChapter != null && s != null && getActivity() != null) {
                    // The same text, heading included, goes to the clipboard and then to the share
                    // chooser.
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clip = ClipData.newPlainText("", bookAndChapter + s);
                    clipboard.setPrimaryClip(clip);

                    share(bookAndChapter, s);
                }
            }
        }.execute();
    }

    /**
     * Builds the whole chapter's text from each list row's verse-number and verse TextViews, one
     * verse per line, followed by the footer. If the book or chapter has not loaded, the builder
     * stays empty.
     */
    private void shareThisChapter() {

        new AsyncTask<Void, Void, String>() {
            String bookAndChapter;

            @Override
            protected String doInBackground(Void... voids) {

                StringBuilder verses = new StringBuilder();

                if (book != null && chapter != null) {

                    bookAndChapter = book.getName() + " " + chapter.getChapterNumber() + "\n";

                    boolean isFirst = true;
                    for (int pos = 0; pos < expandableListView.getCount(); pos++) {
                        View v = expandableListView.getChildAt(pos);

                        TextView number = v.findViewById(R.id.textViewVerseNumber);
                        TextView verse = v.findViewById(R.id.textViewVerse);

                        if (isFirst) {
                            isFirst = false;
                        } else {
                            verses.append("\n");
                        }

                        verses.append(number.getText().toString());
                        verses.append(" ");
                        verses.append(verse.getText().toString());
                    }

                    verses.append("\n\nBíblia versão \"Almeida Atualizada\" - BAIXE AGORA A BÍBLIA GRÁTIS http://goo.gl/eaPWKS");
                }

                // Empty text becomes null, so onPostExecute skips both the clipboard and the
                // share.
                return verses.toString().length() > 0 ? verses.toString() : null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s != null && bookAndChapter != null && getActivity() != null) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", bookAndChapter + s);
                    clipboard.setPrimaryClip(clip);

                    share(bookAndChapter, s);
                }
            }
        }.execute();
    }

    /**
     * Same as shareThisChapter, but a row that fails to read is skipped instead of ending the
     * task.
     */
    private void shareTop() {

        new AsyncTask<Void, Void, String>() {

            private String bookAndChapter;

            @Override
            protected String doInBackground(Void... voids) {

                StringBuilder verses = new StringBuilder();

                if (book != null && chapter != null) {

                    bookAndChapter = book.getName() + " " + chapter.getChapterNumber() + "\n";

                    boolean isFirst = true;
                    for (int pos = 0; pos < expandableListView.getCount(); pos++) {
                        // A row whose read throws is printed and skipped. If it throws before the
                        // separator is appended, no gap is left; if it throws after, an empty line
                        // remains.
                        try {
                            View v = expandableListView.getChildAt(pos);

                            TextView number = v.findViewById(R.id.textViewVerseNumber);
                            TextView verse = v.findViewById(R.id.textViewVerse);

                            if (isFirst) {
                                isFirst = false;
                            } else {
                                verses.append("\n");
                            }

                            verses.append(number.getText().toString());

                            verses.append(" ");
                            verses.append(verse.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    verses.append("\n\nBíblia versão \"Almeida Atualizada\" - BAIXE AGORA A BÍBLIA GRÁTIS http://goo.gl/eaPWKS");
                }

                return verses.toString().length() > 0 ? verses.toString() : null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s != null && bookAndChapter != null && getActivity() != null) {

                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clip = ClipData.newPlainText("", bookAndChapter + s);
                    clipboard.setPrimaryClip(clip);

                    share(bookAndChapter, s);
                }
            }
        }.execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chapter id so onCreateView can restore the same chapter after recreation.
        outState.putInt(CHAPTER_ID, this.chapterId);
    }

    /**
     * Requests an ad for the view's ad slot with one registered test device and attaches a
     * tracking listener tagged with version. It requires view to have been created.
     */
    public void loadAds(String version) {

        PublisherAdView publisherAdView = view.findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("8CA0A2685AB3E0300D732827AA8E627E").build();
        publisherAdView.loadAd(adRequest);
        publisherAdView.setAdListener(new AutomaticTrackingAdListener(getActivity(), publisherAdView, view, version));
    }

    /**
     * Removes the underline from each selected verse view and empties the map. The keys are copied
     * first because removing from the map while iterating its keySet would throw
     * ConcurrentModificationException. positionsOutOfOverlay and row opacity are not touched here.
     */
    public static void clearAll() {

        if (selectedVersesHashMap != null && selectedVersesHashMap.size() > 0) {

            List<Long> verseIds = new ArrayList<Long>();

            for (long key : selectedVersesHashMap.keySet()) {
                verseIds.add(key);
            }

            for (long verseId : verseIds) {
                TextView tvVerse = selectedVersesHashMap.remove(verseId);
                tvVerse.setPaintFlags(tvVerse.getPaintFlags() &
                        ~Paint.UNDERLINE_TEXT_FLAG);
            }

            verseIds.clear();
            selectedVersesHashMap.clear();
        }
    }

    /**
     * Sends the heading plus the text as plain text through the system chooser, titled with
     * R.string.send_to.
     */
    private void share(String bookAndChapter, String s) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, bookAndChapter + s);
        sendIntent.setType("text/plain");

        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }

    /**
     * Loads the chapter, its book and a cursor over the chapter's verses in the background, then
     * fills the header and the list on the main thread.
     */
    private class LoadContent extends AsyncTask {

        Cursor cursor;

        @Override
        protected Object doInBackground(Object[] objects) {
            // chapter and book are fragment fields, and the share tasks read them later.
            chapter = AppDatabase.getInstance(getActivity()).chapterDao().selectByChapterId(chapterId);

            if (chapter != null) {
                book = AppDatabase.getInstance(getActivity()).bookDao().selectByBookId(chapter.getBookId());
            } else {
                Log.d("Chapter ID Error", "Error de capitulo");
            }

            // The verse cursor is loaded even when the chapter is missing; in that case the header
            // texts are left as they are.
            cursor = AppDatabase.getInstance(getActivity()).verseDao().selectByChapterId(chapterId);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // book is loaded only when chapter was found, so chapter is non-null inside this
            // branch. Example: chapter 3 gives the label "Name, 3º cap.".
            if (book != null) {
                bookNameText.setText(book.getName());
                bookLabelBtn.setText(book.getName() + ", " + chapter.getChapterNumber() + "º cap.");
                bookLabelBtnTop.setText(book.getName() + ", " + chapter.getChapterNumber() + "º cap.");
            }
            if (chapter != null) {
                chapterNumberText.setText("CAPÍTULO " + chapter.getChapterNumber());
            }

            setupExpandableList(cursor);
        }
    }

    /**
     * Does nothing when there is no cursor or the fragment is detached. The adapter gets the
     * shared selection map. After the list is set up, the toolbars are reset to reading mode and
     * the stored verse is scrolled into place.
     */
    private void setupExpandableList(Cursor cursor) {

        if (cursor == null || getActivity() == null) {
            return;
        }


        verseListCursorAdapter = new VerseListViewCursorAdapter(getActivity(), getContext().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE)
                , cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, selectedVersesHashMap);

        expandableListView.setAdapter(verseListCursorAdapter);

        // The list is expanded and not focusable. Scrolling is done on the fragment's root view,
        // in scrollToStoredVerse.
        expandableListView.setExpanded(true);
        expandableListView.setFocusable(false);

        if (isNightMode) {
            expandableListView.setBackgroundColor(getResources().getColor(R.color.theme_dark_bg));
        }

        ChapterFragment.disablePreSelectShare(expandableListView);

        // A tap toggles the selection of the verse with that row id, and updates the dimming, the
        // share label and the toolbars.
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

                try {
                    TextView verseTextView = v.findViewById(R.id.textViewVerse);

                    // Deselect: the background goes back to the theme colour, the entry is removed
                    // from the map, the underline is cleared and the position is taken out of the
                    // overlay list.
                    if (selectedVersesHashMap != null && selectedVersesHashMap.containsKey(id)) {

                        if (Preferences.getBoolean(getActivity(), "isDarkTheme")) {
                            v.setBackgroundColor(getResources().getColor(R.color.theme_dark_bg));
                        } else {
                            v.setBackgroundColor(getResources().getColor(R.color.verses_bg));
                        }

                        TextView tvVerse = selectedVersesHashMap.remove(id);
                        // The flags are taken from the stored view and applied to this row's verse
                        // text.
                        verseTextView.setPaintFlags(tvVerse.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                        ChapterFragment.removeFromNotOverlayList(position);

                        // When the last verse is deselected, the dimming is removed from all rows;
                        // else the deselected row is dimmed with the other unselected ones.
                        if (selectedVersesHashMap.isEmpty()) {
                            ChapterFragment.clearOverlay(expandableListView);
                        } else {
                            ChapterFragment.makeOverlay(expandableListView);
                        }
                    } else {

                        // The first selection creates the map. Because it is static, other pages
                        // see the same selection.
                        if (selectedVersesHashMap == null) {
                            selectedVersesHashMap = new HashMap<Long, TextView>();
                        }

                        // The position is added before makeOverlay runs, so the newly chosen row
                        // stays undimmed.
                        positionsOutOfOverlay.add(position);

                        makeOverlay(expandableListView);

                        selectedVersesHashMap.put(id, verseTextView);

                        verseTextView.setPaintFlags(verseTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        v.setBackgroundColor(getResources().getColor(R.color.verse_selected_light));


                        // Label is singular for one selected verse and plural for two or more.
                        if (selectedVersesHashMap.size() > 1) {
                            MainActivity.shareVersesTxt.setText("COMPARTILHAR VERSÍCULOS");
                            MainActivity.shareVersesTxt.setTextSize(11);
                        } else {
                            MainActivity.shareVersesTxt.setText("COMPARTILHAR VERSÍCULO");
                            MainActivity.shareVersesTxt.setTextSize(11);
                        }
                    }

                    // An empty selection switches back to the primary toolbar; any selection shows
                    // the secondary toolbar and the selection menu items.
                    if (selectedVersesHashMap != null && selectedVersesHashMap.isEmpty()) {
                        MainActivity.primaryToolBar.setVisibility(View.VISIBLE);
                        MainActivity.secundaryToolBar.setVisibility(View.GONE);
                        MainActivity.hideVerseSelectionMenuItems();

                    } else {
                        MainActivity.primaryToolBar.setVisibility(View.GONE);
                        MainActivity.secundaryToolBar.setVisibility(View.VISIBLE);
                        MainActivity.showVerseSelectionMenuItems();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        verseListCursorAdapter.notifyDataSetChanged();

        scrollToStoredVerse();
    }

    /**
     * Brings the row of the stored "versePosition" to the top of this page once it is laid out,
     * when the page shows the stored chapter; the first verse shows the chapter from its top.
     */
    public void scrollToStoredVerse() {
        SharedPreferences sp = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
        // The stored "versePosition" is 1-based and turned into a row index here, so a stored 5
        // gives row 4. A missing value defaults to 1, which gives 0.
        final int position = sp.getInt("versePosition", 1) - 1;

        // Scrolls only when the stored "chapterId" (default 1) matches this page's chapter.
        if (view != null && sp.getInt("chapterId", 1) == chapterId) {
            // Posting delays the work until after layout, so the rows have children and positions.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View row = expandableListView.getChildAt(position);
                    if (row != null) {
                        // The root view is scrolled to the list's top plus the row's offset.
                        // Position 0 scrolls to 0 instead, so the chapter header stays in view.
                        view.scrollTo(0, position > 0 ? expandableListView.getTop() + row.getTop() : 0);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hint received before start is acted on here, once the fragment is started.
        if (mIsVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;

        // If the page is already resumed, ads load right away; otherwise onStart handles them.
        if (isResumed() && mIsVisibleToUser) {
            onVisible();
        }
    }

    /**
     * Last value passed to setUserVisibleHint; false until a hint arrives.
     */
    protected boolean mIsVisibleToUser;

    /**
     * Carrega a publicidade quando o usuário não é premium.
     */
    public void onVisible() {
        if (!BaseActivity.isPremium(getActivity())) {
            loadAds("Chapter Reading");
        }
    }
}
