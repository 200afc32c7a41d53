package br.com.welviro.bibliajfara.util;

import android.os.AsyncTask;

import androidx.appcompat.app.ActionBar;

/**
 * Objects the screens hand to each other. The pager tasks are created by MainActivity: executed
 * with a pager position, each moves the chapters pager there and is replaced by a fresh task.
 */
public class ObjectUtil {

    /**
     * These are null until MainActivity.onResume, and each can be executed once.
     */
    public static AsyncTask<Integer, Void, Integer> viewPagerBooksAsyncTask;
    public static AsyncTask<Integer, Void, Integer> viewPagerChaptersAsyncTask;

    /** The bar of the screen that opened the settings dialog, recoloured when the theme changes. */
    public static ActionBar actionBar;
}
