/*
 * Runs the login screen and the home screen under Robolectric for the PARENT, TEACHER and
 * PRINCIPAL accounts. It checks which tab fragments each home holds, what a wrong password shows,
 * how a saved password and logout behave, and how the back key behaves. Screens are opened through
 * start(), home(), logIn() and tapLogin(), and asynchronous results are awaited with waitFor,
 * which polls a Callable. The tests share the UBabyApplication user field and the stored login
 * data. Tests that start LoginActivity again first set user to null, so the new screen has only
 * the saved data to go on.
 */
package com.belmera.lovebaby;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.belmera.lovebaby.activities.LoginActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.fragments.ContactsFragment;
import com.belmera.lovebaby.fragments.DynamicFragment;
import com.belmera.lovebaby.fragments.MomentFragment;
import com.belmera.lovebaby.fragments.MsgFragment;
import com.belmera.lovebaby.fragments.MyClassFragment;
import com.belmera.lovebaby.fragments.MyFragment;
import com.belmera.lovebaby.fragments.PersonalFragment;
import com.belmera.lovebaby.fragments.SchoolInfoFragment;
import com.belmera.lovebaby.parent.ParentIndexMainFragment;
import com.belmera.lovebaby.parent.ParentIndexMoreFragment;
import com.belmera.lovebaby.utils.DBUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue: login to each role's home screen, wrong password, auto-login, logout, leaving. */
public class LoginTest extends AppTest {

    /**
     * Returns the classes of the home pager's fragments, in pager order. Each fragment must
     * already have a view, so a tab whose view was never created fails here with its class name
     * rather than later in a caller.
     */
    private static List<Class<?>> tabs(MainTeacherActivity home) {
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (AbsFragment f : home.getPager().getAllFragments()) {
            assertNotNull(f.getClass().getSimpleName() + " has no view", f.getView());
            types.add(f.getClass());
        }
        return types;
    }

    @Test
    public void eachRoleReachesItsHomeTabs() throws Exception {
        // The parent home has three tabs, while the teacher and principal homes have five each.
        // Index 2 of the parent list is PersonalFragment, which the logout step below relies on.
        assertEquals(Arrays.<Class<?>>asList(ParentIndexMainFragment.class, ParentIndexMoreFragment.class,
                PersonalFragment.class), tabs(home(PARENT)));
        assertEquals(Arrays.<Class<?>>asList(MyClassFragment.class, MsgFragment.class, MomentFragment.class,
                ContactsFragment.class, DynamicFragment.class), tabs(home(TEACHER)));
        assertEquals(Arrays.<Class<?>>asList(SchoolInfoFragment.class, MsgFragment.class, MomentFragment.class,
                DynamicFragment.class, MyFragment.class), tabs(home(PRINCIPAL)));
        // After the parent, teacher and principal logins, in that order, the first entry of the
        // stored user list carries the principal's name.
        assertEquals("王园长", DBUtils.getInstance().getUserList().get(0).name);
    }

    @Test
    public void thePrincipalsHomeOpensWithItsFirstPagesTitle() throws Exception {
        // The title text is read from the principal home's title bar as soon as home() returns.
        assertEquals("幼儿园概况", home(PRINCIPAL).getActivityTitle().getTitleTextView().getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity login = tapLogin(TEACHER, "wrong-password");
        // The login answer arrives asynchronously, so the test polls until a toast exists before
        // reading its text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the login screen open and starts no other activity.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aSavedPasswordLogsInByItselfAndLogoutStopsThat() throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.userid)).setText(PARENT);
        ((EditText) login.findViewById(R.id.userpwd)).setText(PASSWORD);
        // The save-password box is ticked before the login button is pressed, so the login runs
        // with saving turned on.
        login.findViewById(R.id.cb_save_pwd).performClick();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Takes the intent started by the first login off the queue, so that the next read returns
        // the intent from the automatic login.
        shadowOf(login).getNextStartedActivity();
        // Clears the in-memory user, so the second LoginActivity starts with no session and has
        // only the saved account and password.
        UBabyApplication.getInstance().user = null;

        // the next start logs in by itself from the stored user
        final LoginActivity again = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The account field is filled from the saved data before the automatic login finishes the
        // screen.
        assertEquals(PARENT, ((EditText) again.findViewById(R.id.userid)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        Intent next = shadowOf(again).getNextStartedActivity();
        // Opens the home screen from the intent that the automatic login started.
        MainTeacherActivity home = start(MainTeacherActivity.class, next);

        // logout from the 我 tab returns to the login screen, which stays
        home.getPager().getAllFragments().get(2).getView().findViewById(R.id.item_babymain_header_text_right).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UBabyApplication.getInstance().user == null;
            }
        });
        // Logout starts LoginActivity from the home screen, and the test opens it with that same
        // intent.
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        LoginActivity loggedOut = start(LoginActivity.class, back);
        // Gives any background work time to end and then runs what it posted to the main looper,
        // so an automatic login would have finished the screen by now.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(loggedOut.isFinishing());
        assertNull(shadowOf(loggedOut).getNextStartedActivity());
        // The home screen closes itself on logout.
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutSavedPasswordTheFieldsStay() throws Exception {
        // This login does not tick save-password, so no password should be stored for the next
        // start.
        logIn(TEACHER);
        UBabyApplication.getInstance().user = null;
        LoginActivity again = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The password field stays empty, and the screen neither finishes nor starts another
        // activity.
        assertEquals("", ((EditText) again.findViewById(R.id.userpwd)).getText().toString());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheHomeScreen() throws Exception {
        MainTeacherActivity home = home(TEACHER);
        // The first back press only arms the exit and does not finish the activity. The second
        // press does finish it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
