package net.evdatix.soundrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import net.evdatix.soundrecorder.dao.DaoSession;
import net.evdatix.soundrecorder.db.DbManager;
import net.evdatix.soundrecorder.utils.db.DBUtil;

/**
 * Runs a test in the app as Robolectric starts it, with the database singletons let go of, since
 * they would otherwise outlive the previous test's application and its files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;

    @Before
    public void application() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void letGoOfTheDatabase() {
        DaoSession session = ReflectionHelpers.getStaticField(DbManager.class, "mDaoSession");
        if (session != null) {
            session.getDatabase().close();
        }
        ReflectionHelpers.setStaticField(DbManager.class, "mDaoSession", null);
        ReflectionHelpers.setStaticField(DBUtil.class, "instance", null);
    }

    /** Lets the main thread's clock and its pending work run on by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A click after the app's guards against double clicks have let go. */
    protected static void click(View view) {
        idle(1000);
        view.performClick();
        idle(0);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
