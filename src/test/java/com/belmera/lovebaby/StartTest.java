/*
 * Checks, on Robolectric through the AppTest base, three things about the login screen. First, the
 * launcher entry of the package resolves to LoginActivity, and that screen carries its fields and
 * fixed labels. Second, a BaseDialog builder can show a dialog again after dismissing one, without
 * passing its no-cancel settings to the call dialog. Third, an empty account or password is
 * refused with a toast and starts no screen. Each test starts its own LoginActivity through start
 * from AppTest, so no screen state passes between tests.
 */
package com.belmera.lovebaby;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belmera.lovebaby.activities.LoginActivity;
import com.belmera.lovebaby.utils.BaseDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue: the app starts in its host and shows the login screen. */
public class StartTest extends AppTest {

    @Test
    public void startShowsTheLoginScreen() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UBabyApplication);
        assertNotNull(UBabyApplication.getInstance());
        // The package manager resolves the launcher entry of the package; checking its component
        // pins LoginActivity as the first screen, and the same intent is then used to start it, as
        // a launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With no launcher activity declared, launch would be null and this line would throw a
        // NullPointerException instead of failing an assertion.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // Only the three input views are checked for presence; the two labels below are compared
        // as exact text, so a changed string resource fails this test.
        LoginActivity login = start(LoginActivity.class, launch);
        assertNotNull(login.findViewById(R.id.userid));
        assertNotNull(login.findViewById(R.id.userpwd));
        assertNotNull(login.findViewById(R.id.cb_save_pwd));
        assertEquals("注册", ((TextView) login.findViewById(R.id.btn_regist)).getText().toString());
        assertEquals("拨打4000000000开通会员", ((TextView) login.findViewById(R.id.login_call)).getText().toString());
    }

    @Test
    public void eachDialogBuilderKeepsItsOwnSettingsAndShowsAgain() {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        BaseDialog.Builder fixed = new BaseDialog.Builder(login).setMessage("请稍候").setDefineView(new TextView(login));
        // Showing and dismissing once first means the show on the next line is the builder's
        // second use, which must still give a dialog that is showing.
        fixed.setCancelable(false).setCanceledOnTouchOutside(false).show().dismiss();
        assertTrue(fixed.show().isShowing());

        // The call dialog is built after the fixed builder's, so getLatestDialog returns it; its
        // cancel flags being true shows the false values set on the other builder stayed there.
        login.findViewById(R.id.login_call).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(call).isCancelable());
        assertTrue(shadowOf(call).isCancelableOnTouchOutside());
    }

    @Test
    public void emptyFieldsAreRefusedAndTheToggleSwitches() {
        // tapLogin from AppTest gets an empty account and password; the account is checked first,
        // so its message is the one shown.
        LoginActivity login = tapLogin("", "");
        assertEquals("账号为空，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.userid)).setText(TEACHER);
        // The password is still the empty one tapLogin set, so only the password check can fail
        // now.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
        // Neither refusal started a screen, so the queue of started activities is empty.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The state is read before clicking and compared after each click, so the test holds
        // whether or not saving the password starts selected; two clicks must return to it.
        boolean before = login.findViewById(R.id.cb_save_pwd).isSelected();
        login.findViewById(R.id.cb_save_pwd).performClick();
        assertEquals(!before, login.findViewById(R.id.cb_save_pwd).isSelected());
        login.findViewById(R.id.cb_save_pwd).performClick();
        assertEquals(before, login.findViewById(R.id.cb_save_pwd).isSelected());
        // Refused logins and the toggle leave the login screen open.
        assertFalse(login.isFinishing());
    }
}
