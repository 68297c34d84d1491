package com.talnozo.ringtone.bestringtonesiphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

/**
 * Starts the app as Android would, under Robolectric: the manifest's launcher activity, then the
 * activity it opens once the user's one step, Allow on the storage prompt, is taken. It prints
 * what that screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = startLauncher();
        System.out.println(activity.getClass().getSimpleName() + " asks for "
                + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions) + ": Allow");
        activity = allow(activity);
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    /** Prints the text of every shown TextView, in the order the screen holds them. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
