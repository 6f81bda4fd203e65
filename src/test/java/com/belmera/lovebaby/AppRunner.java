package com.belmera.lovebaby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host; not a test (surefire leaves it out unless asked for by name):
 * Robolectric plays Android, creating UBabyApplication and the manifest's launcher activity, and
 * this prints what the screen shows. With -Daccount=… -Dpassword=… it also taps 登录 and follows
 * the screens the app opens. Run: mvn -q test -Dtest=AppRunner [-Daccount=… -Dpassword=…]
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);
        String account = System.getProperty("account");
        if (account != null && screen.findViewById(R.id.btn_login) != null) {
            ((EditText) screen.findViewById(R.id.userid)).setText(account);
            ((EditText) screen.findViewById(R.id.userpwd)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btn_login).performClick();
            settle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    /** Lets the app's server replies arrive: they are posted to the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
