package com.belmera.lovebaby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.belmera.lovebaby.activities.LoginActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app as Robolectric starts it, and a fresh replacement server (from the seed)
 * on the port of the app's own server_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PRINCIPAL = "13900000001";
    public static final String TEACHER = "13900000011";
    public static final String PARENT = "13900000101";
    public static final String PASSWORD = "12345678";

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = ReplacementServer.start(port, new File("stubs/server/seed.txt"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the app's server replies arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting");
    }

    /** Starts the activity the app asked for, as the host would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the account and password on a new login screen and taps 登录; returns the screen. */
    public static LoginActivity tapLogin(String account, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.userid)).setText(account);
        ((EditText) login.findViewById(R.id.userpwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through the login screen and opens the home screen the app asked for. */
    public static MainTeacherActivity home(String account) throws Exception {
        Intent next = logIn(account);
        assertEquals(MainTeacherActivity.class.getName(), next.getComponent().getClassName());
        return start(MainTeacherActivity.class, next);
    }

    /** Runs the main looper until this text is the latest toast. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Logs in through the login screen and returns the screen the app opens next. */
    public static Intent logIn(String account) throws Exception {
        final LoginActivity login = tapLogin(account, PASSWORD);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
