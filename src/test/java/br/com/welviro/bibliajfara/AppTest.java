package br.com.welviro.bibliajfara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.welviro.bibliajfara.constant.Constant;
import br.com.welviro.bibliajfara.fragment.ChapterFragment;
import br.com.welviro.bibliajfara.room.AppDatabase;
import br.com.welviro.bibliajfara.util.ObjectUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: runs every AsyncTask on a paused executor so that settle() can run the
 * background work and the main looper to the end, and resets the static state the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    private PausedExecutorService executor;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        executor = new PausedExecutorService();
        // AsyncTasks wait on this executor until settle() runs them, so tests choose when
        // background work happens.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        resetDatabase();
        // Static fields outlive each test and would carry selection and tasks into the next one.
        ChapterFragment.selectedVersesHashMap = null;
        ChapterFragment.positionsOutOfOverlay.clear();
        ObjectUtil.viewPagerBooksAsyncTask = null;
        ObjectUtil.viewPagerChaptersAsyncTask = null;
        ObjectUtil.actionBar = null;
    }

    @After
    public void tearDownApp() throws Exception {
        // Queued tasks are drained before the database is closed, so none of them runs against a
        // closed instance.
        settle();
        resetDatabase();
        executor.shutdownNow();
    }

    /** Runs the pending background tasks and main-looper messages until none are left. */
    protected void settle() {
        do {
            // Looper messages can start new background tasks, and background results post back to
            // the looper. The loop ends once a pass runs no background task.
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /** Starts the activity as the system does and lets its loading finish. */
    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() drives the activity through create, start and resume, and makes it visible.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app, activityClass));
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(Constant.SHARED_PREFERENCES_NAME, Application.MODE_PRIVATE);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void resetDatabase() throws Exception {
        // The singleton is closed and cleared, so the next getInstance builds a fresh database.
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AppDatabase database = (AppDatabase) instance.get(null);
        if (database != null) {
            database.close();
        }
        instance.set(null, null);
    }
}
