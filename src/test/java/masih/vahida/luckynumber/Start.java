package masih.vahida.luckynumber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, run only when asked (see README): launches the launcher
 * activity as Android does, lets the splash hand over, then opens the main screen from the
 * splash's intent and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent next = shadowOf(launchSplash()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup screen = main.findViewById(R.id.Main_Parent_Layout);
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) continue;
            if (view instanceof TextView) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof DatePicker) {
                DatePicker date = (DatePicker) view;
                System.out.printf("%d-%02d-%02d%n", date.getYear(), date.getMonth() + 1, date.getDayOfMonth());
            } else if (view instanceof NumberPicker) {
                System.out.println(((NumberPicker) view).getValue());
            }
        }
    }

    /** Launches what the manifest names as the launcher, as Android does, and lets its main looper run. */
    static Activity launchSplash() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
