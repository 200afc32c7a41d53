package br.com.welviro.bibliajfara.dto;

import java.io.Serializable;

/**
 * A candidate for the verse of the day, given by book name, chapter and verse number; the ids and
 * the reference are filled once it is found in the database. Serializable because it travels to
 * MainActivity as an Intent extra.
 */
public class SortableVerse implements Serializable {

    /**
     * book, chapter and verse are the values the candidate is looked up by.
     */
    private String book;
    private int chapter;
    private int verse;
    /**
     * The ids, verseNumber and reference stay 0 or null until the lookup fills them.
     */
    private int bookId;
    private int chapterId;
    private int verseId;
    private int verseNumber;
    private String reference;

    /**
     * chapter and verse are numbers within the book, not table ids.
     */
    public SortableVerse(String book, int chapter, int verse) {
        this.book = book;
        this.chapter = chapter;
        this.verse = verse;
    }

    public String getBook() {
        return book;
    }

    public int getChapter() {
        return chapter;
    }

    public int getVerse() {
        return verse;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setVerseId(int verseId) {
        this.verseId = verseId;
    }

    public void setVerseNumber(int verseNumber) {
        this.verseNumber = verseNumber;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
