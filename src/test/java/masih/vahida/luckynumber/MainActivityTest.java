/*
 * Tests the main screen under Robolectric. Each test opens MainActivity through launch(), sets the
 * date and number pickers, presses buttons, and then reads back the screen text, dialogs, saved
 * preferences, started intents and layout params. Ad answers and the first layout pass are posted
 * to the main looper, so launch() and atomicNumbersAfterOk() idle it before anything is read. The
 * static fields cleared before each test would otherwise carry state from one test into the next.
 */
package masih.vahida.luckynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

import masih.vahida.luckynumber.extra.frame.FrameHelper;
import masih.vahida.luckynumber.extra.preferences.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void reset() {
        // These static fields live for the whole JVM run, so they are cleared before each test.
        // The unfilled flag goes back to false, so every ad request is filled unless a test says
        // otherwise.
        Preferences.preferences = null;
        FrameHelper.frameHelper = null;
        AdRequest.unfilled = false;
    }

    /** Opens the main screen and lets the ad answers and the first layout pass run. */
    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ad loads post their answer to the main looper instead of answering inside the call.
        // Without this idle, isLoaded() would still be false when
        // interstitialIsShownOnEveryFifthGenerate checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void pick(MainActivity activity, int year, int month, int day, int from, int to) {
        ((DatePicker) activity.findViewById(R.id.Main_Date_Picker)).updateDate(year, month, day);
        ((NumberPicker) activity.findViewById(R.id.Main_From_Number_Picker)).setValue(from);
        ((NumberPicker) activity.findViewById(R.id.Main_To_Number_Picker)).setValue(to);
    }

    private static void assertPicked(MainActivity activity, int year, int month, int day, int from, int to) {
        DatePicker date = activity.findViewById(R.id.Main_Date_Picker);
        assertEquals(year, date.getYear());
        assertEquals(month, date.getMonth());
        assertEquals(day, date.getDayOfMonth());
        assertEquals(from, ((NumberPicker) activity.findViewById(R.id.Main_From_Number_Picker)).getValue());
        assertEquals(to, ((NumberPicker) activity.findViewById(R.id.Main_To_Number_Picker)).getValue());
    }

    /** Presses Atomic, then Ok in its explanation dialog, and returns the dialog that follows. */
    private static String atomicNumbersAfterOk(MainActivity activity) {
        activity.findViewById(R.id.Main_Atomic_Button).performClick();
        // Ok in the explanation dialog starts the rewarded ad. Its callbacks may be posted to the
        // main looper, so the looper is idled before the newest dialog is read as the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void restoresSavedBirthDateAndRangeOrTheDefaults() {
        // With nothing saved, the defaults are year 2000, month 0, day 1 and a range of 0 to 36.
        // DatePicker months start at 0, so 0 is the first month.
        assertPicked(launch(), 2000, 0, 1, 0, 36);

        // The first activity never sees these values, because the pickers are filled from
        // preferences during setup. Only the second launch shows them.
        Preferences preferences = Preferences.getInstances(RuntimeEnvironment.getApplication());
        preferences.SaveBirthYear(1985);
        preferences.SaveBirthMonth(11);
        preferences.SaveBirthDay(24);
        preferences.SaveFromNumber(5);
        preferences.SaveToNumber(90);
        assertPicked(launch(), 1985, 11, 24, 5, 90);
    }

    @Test
    public void generateShowsTodaysSixNumbersSavesInputAndRevealsAtomic() {
        MainActivity activity = launch();
        View atomic = activity.findViewById(R.id.Main_Atomic_Button);
        // Any state other than VISIBLE counts as hidden, so both INVISIBLE and GONE pass this
        // check.
        assertFalse(atomic.getVisibility() == View.VISIBLE);

        pick(activity, 1990, 4, 17, 1, 49);
        activity.findViewById(R.id.Main_Generate_Button).performClick();

        Calendar today = Calendar.getInstance();
        // The expected first number is the picked fields weighted against today's fields, reduced
        // modulo the range size 49, plus From. For example, a steps value of 4031 gives first = 1
        // + 4031 % 49 = 14.
        int steps = 1990 + today.get(Calendar.YEAR) + 4 * today.get(Calendar.MONTH) + 17 * today.get(Calendar.DAY_OF_MONTH);
        int first = 1 + steps % 49;
        StringBuilder numbers = new StringBuilder().append(first);
        for (int offset : new int[] {4, 9, 13, 15, 23}) {
            // Each later number adds a fixed offset to first - 1 + first, reduces it modulo 49 and
            // adds From. With first 14 and offset 4 this gives 1 + (13 + 14 + 4) % 49 = 32. This
            // expectation only holds for the range 1 to 49.
            numbers.append(" , ").append(1 + (first - 1 + first + offset) % 49);
        }
        assertEquals("Your Today's Lucky Numbers:\n" + numbers + "\nUse button below to see Special Atomic Numbers also",
                ((TextView) activity.findViewById(R.id.Main_Lucky_Numbers_Text)).getText().toString());
        assertEquals(View.VISIBLE, atomic.getVisibility());

        // The inputs are stored in the "login" preferences file under MEM1 to MEM5, in the order
        // year, month, day, From, To. The -1 default makes a missing key fail its assertion.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals(1990, saved.getInt("MEM1", -1));
        assertEquals(4, saved.getInt("MEM2", -1));
        assertEquals(17, saved.getInt("MEM3", -1));
        assertEquals(1, saved.getInt("MEM4", -1));
        assertEquals(49, saved.getInt("MEM5", -1));

        // From above To: every step resets to From
        pick(activity, 1990, 4, 17, 20, 10);
        activity.findViewById(R.id.Main_Generate_Button).performClick();
        // With From 20 above To 10, all six numbers come out as 20, so the line must read exactly
        // six 20s.
        assertTrue(((TextView) activity.findViewById(R.id.Main_Lucky_Numbers_Text)).getText().toString()
                .contains("\n20 , 20 , 20 , 20 , 20 , 20\n"));
    }

    @Test
    public void interstitialIsShownOnEveryFifthGenerate() {
        MainActivity activity = launch();
        // The interstitial is a private field, so it is read by reflection to check its loaded
        // state directly.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertTrue(interstitial.isLoaded());
        for (int press = 1; press <= 4; press++) {
            activity.findViewById(R.id.Main_Generate_Button).performClick();
        }
        // Four presses leave the loaded ad unshown.
        assertTrue(interstitial.isLoaded());
        activity.findViewById(R.id.Main_Generate_Button).performClick();
        // The fifth press shows the ad, and show() clears loaded. A reload would only be answered
        // once the looper idles, so the flag is still false at this check.
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void earnedRewardShowsThreeAtomicNumbersFromFromToTo() {
        MainActivity activity = launch();
        pick(activity, 1990, 4, 17, 10, 11);
        activity.findViewById(R.id.Main_Generate_Button).performClick();

        boolean toDrawn = false;
        // With a range of 10 to 11, each round draws three numbers from two values. If 11 never
        // appears in 20 rounds, the draws leave To out.
        for (int press = 0; press < 20 && !toDrawn; press++) {
            String message = atomicNumbersAfterOk(activity);
            assertTrue(message, message.startsWith("Your Atomic Numbers Are:\n\n"));
            String[] numbers = message.substring("Your Atomic Numbers Are:\n\n".length()).split(" , ");
            assertEquals(3, numbers.length);
            for (String number : numbers) {
                int value = Integer.parseInt(number);
                // Both ends of the range are inclusive.
                assertTrue(number, value >= 10 && value <= 11);
                toDrawn |= value == 11;
            }
        }
        assertTrue("To is never drawn", toDrawn);
    }

    @Test
    public void atomicNumbersWithNoAdLoadedAreNotAvailable() {
        // Set before launch so the rewarded ad's load fails. Pressing Atomic then gives the "not
        // available" message instead of numbers.
        AdRequest.unfilled = true;
        assertEquals("Your Atomic Numbers are not available at this time!\nTry again.", atomicNumbersAfterOk(launch()));
    }

    @Test
    public void rouletteOpensTheStoreOrToastsWhenThereIsNone() {
        MainActivity activity = launch();
        activity.findViewById(R.id.Main_Roulette_Button).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.onlineroulette"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent. That
        // drives the click into its toast fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.Main_Roulette_Button).performClick();
        assertEquals("Google Play not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitDialog() {
        MainActivity activity = launch();
        // A back key press must only open the exit dialog, which holds both the exit and rate
        // views, and must not finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.exit_key));
        assertNotNull(dialog.findViewById(R.id.rate_key));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void layoutIsTheDesignCanvasScaledToFitAndCentred() {
        MainActivity activity = launch();
        View main = activity.findViewById(R.id.Main_Main_Layout);
        // The design canvas is 1000 by 2096. Taking the smaller ratio makes it fit both ways. For
        // example, a 1080 by 1920 layout gives min(1.08, 0.916), so the scale is about 0.916.
        double scale = Math.min(main.getWidth() / 1000.0, main.getHeight() / 2096.0);
        assertTrue(scale > 0);

        RelativeLayout.LayoutParams parent = (RelativeLayout.LayoutParams)
                activity.findViewById(R.id.Main_Parent_Layout).getLayoutParams();
        // The parent size is truncated with an int cast, while the child sizes below use
        // Math.round. At a scale of about 0.916, the parent width is 916 and the picker width is
        // Math.round(824.4), which is 824.
        assertEquals((int) (1000 * scale), parent.width);
        assertEquals((int) (2096 * scale), parent.height);
        assertEquals(RelativeLayout.TRUE, parent.getRules()[RelativeLayout.CENTER_IN_PARENT]);

        RelativeLayout.LayoutParams picker = (RelativeLayout.LayoutParams)
                activity.findViewById(R.id.Main_Date_Picker).getLayoutParams();
        assertEquals(Math.round(900 * scale), picker.width);
        assertEquals(Math.round(500 * scale), picker.height);
        assertEquals(Math.round(50 * scale), picker.leftMargin);
        assertEquals(Math.round(80 * scale), picker.topMargin);
    }
}
