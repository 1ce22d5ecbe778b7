package masih.vahida.luckynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @After
    public void reset() {
        AdRequest.unfilled = false;
    }

    /** Launches what the manifest names as the launcher, as Android does, and lets the ad callbacks run. */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Start.activityClass(launch), launch).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertOpensMainAndFinishes(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherShowsSplashAndTheLoadedInterstitialThenOpensMainScreen() throws Exception {
        Activity splash = launch();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals("Lucky Number", ((TextView) content.getChildAt(0)).getText().toString());
        assertOpensMainAndFinishes(splash);
    }

    @Test
    public void unfilledInterstitialOpensMainScreenAtOnce() throws Exception {
        AdRequest.unfilled = true;
        assertOpensMainAndFinishes(launch());
    }
}
