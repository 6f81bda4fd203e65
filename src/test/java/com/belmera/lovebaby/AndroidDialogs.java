package com.belmera.lovebaby;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/**
 * The host's Activity.showDialog as Android has it: through onCreateDialog(int, Bundle), which the
 * app's screens override (Robolectric's own shadow calls only onCreateDialog(int), so the app's
 * loading dialog never shows and its dismissDialog throws). Named in robolectric.properties.
 */
@Implements(Activity.class)
public class AndroidDialogs extends ShadowActivity {

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        if (!dialogs.containsKey(id)) {
            Dialog d = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            if (d == null) return false;
            dialogs.put(id, d);
        }
        dialogs.get(id).show();
        return true;
    }
}
