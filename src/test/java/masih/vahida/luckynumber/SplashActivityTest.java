/*
 * Tests the launch path. Start.launchSplash() launches the activity the manifest names as launcher
 * and idles the main looper. Each test then checks that the splash started MainActivity and is
 * finishing, once with a filled interstitial and once with an unfilled one. The unfilled flag is
 * reset after each test so later tests get filled ads.
 */
package masih.vahida.luckynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @After
    public void reset() {
        AdRequest.unfilled = false;
    }

    private static void assertOpensMainAndFinishes(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherShowsSplashAndTheLoadedInterstitialThenOpensMainScreen() throws Exception {
        Activity splash = Start.launchSplash();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's first content child is the title text.
        assertEquals("Lucky Number", ((TextView) content.getChildAt(0)).getText().toString());
        assertOpensMainAndFinishes(splash);
    }

    @Test
    public void unfilledInterstitialOpensMainScreenAtOnce() throws Exception {
        // Set before launch so the interstitial load fails and the splash hands over to
        // MainActivity without showing an ad.
        AdRequest.unfilled = true;
        assertOpensMainAndFinishes(Start.launchSplash());
    }
}
