package eu.selnerix.dissionaripiemonteis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the phone's part, not a test: mvn -q test -Dtest=Launcher -Dtouch="textSerca1=gatto,buttonSerca1".
 * Starts MainActivity as the home screen does, brings up each activity that the one on screen starts,
 * does the -Dtouch actions in order (idName=text types, idName taps a view or picks that menu item)
 * and prints the screen after the start and after each action.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private Activity activity;

    @Test
    public void run() throws Exception {
        show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("eu.selnerix.dissionaripiemonteis", MainActivity.class.getName()));
        for (String touch : System.getProperty("touch", "").split(",")) {
            if (touch.isEmpty()) continue;
            String[] action = touch.split("=", 2);
            int id = activity.getResources().getIdentifier(action[0].trim(), "id", activity.getPackageName());
            View view = activity.findViewById(id);
            System.out.println("> " + touch);
            if (action.length == 2) {
                ((EditText) view).setText(action[1]);
            } else if (view != null) {
                view.performClick();
            } else {
                shadowOf(activity).clickMenuItem(id);
            }
            printAndFollow();
        }
    }

    private void show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(type, intent).setup().get();
        if (activity instanceof MainActivity) awaitMainLooper();
        printAndFollow();
    }

    /** Waits (10 s at most) for what another thread hands the main thread, such as the site check's answer, and runs it. */
    static void awaitMainLooper() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && main.isIdle(); i++) Thread.sleep(10);
        main.idle();
    }

    private void printAndFollow() throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println(activity.getClass().getSimpleName());
        if (!activity.isFinishing()) {
            print(activity.findViewById(android.R.id.content));
        } else if (next == null) {
            System.out.println("finished");
        }
        if (next != null) show(next);
    }

    private void print(View view) {
        if (view instanceof WebView) {
            System.out.println("url: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
