/*
 * Fits a fixed 1000 by 2096 design layout into the parent's pixel size without distorting it, then
 * sizes and places each screen widget by the same scale. init stores the activity and parent size
 * and replaces the shared instance, which getInstance then returns. setView must supply the frame
 * before setFrame runs, since setFrame writes layout params onto it. setFrame computes the fitted
 * frame once, centers it, and hands that size to setNewParams for each widget, which turns the
 * widget's design box into pixel width, height and left and top margins.
 */
package masih.vahida.luckynumber.extra.frame;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import masih.vahida.luckynumber.MainActivity;

import org.json.JSONException;

public class FrameHelper {

    /**
     * Shared instance; stays null until init is called, and each init call replaces it.
     */
    public static FrameHelper frameHelper = null;
    private RelativeLayout frame_parent;
    private MainActivity mainActivity;
    /**
     * Static, so every instance shares the last parent size passed to the constructor.
     */
    private static int parentWidth;
    private static int parentHeight;

    /**
     * Reference design size; every widget box below is given in these units and scaled by the
     * fitted frame size divided by these.
     */
    private final int W = 1000;
    private final int H = 2096;

    /**
     * Each widget has width, height, left and top values in design units; the date picker, for
     * example, spans x 50 to 950 of the 1000-wide design.
     */
    private final float DatePickerW = 900;
    private final float DatePickerH = 500;
    private final float DatePickerX = 50;
    private final float DatePickerY = 80;

    private final float BirthdayTextW = 1000;
    private final float BirthdayTextH = 100;
    private final float BirthdayTextX = 0;
    private final float BirthdayTextY = 10;

    /**
     * From text, from picker, to text and to picker sit side by side at y 550 in 200-unit columns
     * starting at x 10, 210, 410 and 610.
     */
    private final float FromTextW = 200;
    private final float FromTextH = 500;
    private final float FromTextX = 10;
    private final float FromTextY = 550;

    private final float FromPickerW = 200;
    private final float FromPickerH = 500;
    private final float FromPickerX = 210;
    private final float FromPickerY = 550;

    private final float ToTextW = 200;
    private final float ToTextH = 500;
    private final float ToTextX = 410;
    private final float ToTextY = 550;

    private final float ToPickerW = 200;
    private final float ToPickerH = 500;
    private final float ToPickerX = 610;
    private final float ToPickerY = 550;

    private final float GenerateButtonW = 500;
    private final float GenerateButtonH = 150;
    private final float GenerateButtonX = 260;
    private final float GenerateButtonY = 1000;

    private final float RouletteButtonW = 500;
    private final float RouletteButtonH = 150;
    private final float RouletteButtonX = 260;
    private final float RouletteButtonY = 1170;

    private final float LuckyNumbersTextW = 1000;
    private final float LuckyNumbersTextH = 400;
    private final float LuckyNumbersTextX = 0;
    private final float LuckyNumbersTextY = 1260;

    private final float AtomicButtonW = 500;
    private final float AtomicButtonH = 150;
    private final float AtomicButtonX = 260;
    private final float AtomicButtonY = 1650;

    public FrameHelper(MainActivity activity, int width, int height) {
        this.mainActivity = activity;
        this.parentWidth = width;
        this.parentHeight = height;
    }

    /**
     * Always builds a new instance, so a later call with a new size replaces the earlier one for
     * every getInstance caller.
     */
    public synchronized static FrameHelper init(MainActivity activity,  int width, int height) {
        frameHelper = new FrameHelper(activity, width, height);
        return frameHelper;
    }

    /**
     * Throws IllegalStateException rather than creating an instance, because the parent size is
     * only known through init.
     */
    public synchronized static FrameHelper getInstance() {
        if (frameHelper == null) {
            throw new IllegalStateException("Call init() before getInstance()");
        }
        return frameHelper;
    }

    public synchronized void setView(RelativeLayout view) {
        frame_parent = view;
    }

    /**
     * Needs setView first; until then frame_parent is null and the setLayoutParams call on it
     * throws NullPointerException.
     */
    public synchronized void setFrame(DatePicker datePicker, TextView birthdayText,
                                      TextView fromText, NumberPicker fromPicker,
                                      TextView toText, NumberPicker toPicker,
                                      Button generateButton, TextView luckyNumbersText,
                                      Button atomicButton, Button rouletteButton) throws JSONException {

        // Example: a 1080 by 1920 parent gives a width ratio of 1.08 and a height ratio of about
        // 0.916, so the frame becomes about 916 by 1920 pixels.
        double[] dimentions = resizeparentView(W, H, parentWidth, parentHeight);
        // Casting to int truncates, so 916.03 becomes 916.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) dimentions[0], (int) dimentions[1]);
        // This centers the frame, so the unused width or height is split evenly on both sides.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frame_parent.setLayoutParams(params);

        // The order of these calls does not matter, since each widget is placed only relative to
        // the frame and not to the others.
        setNewParams(datePicker, dimentions, DatePickerW, DatePickerH, DatePickerX, DatePickerY);
        setNewParams(birthdayText, dimentions, BirthdayTextW, BirthdayTextH, BirthdayTextX, BirthdayTextY);
        setNewParams(fromText, dimentions, FromTextW, FromTextH, FromTextX, FromTextY);
        setNewParams(fromPicker, dimentions, FromPickerW, FromPickerH, FromPickerX, FromPickerY);
        setNewParams(toText, dimentions, ToTextW, ToTextH, ToTextX, ToTextY);
        setNewParams(toPicker, dimentions, ToPickerW, ToPickerH, ToPickerX, ToPickerY);
        setNewParams(generateButton, dimentions, GenerateButtonW, GenerateButtonH, GenerateButtonX, GenerateButtonY);
        setNewParams(rouletteButton, dimentions, RouletteButtonW, RouletteButtonH, RouletteButtonX, RouletteButtonY);
        setNewParams(luckyNumbersText, dimentions, LuckyNumbersTextW, LuckyNumbersTextH, LuckyNumbersTextX, LuckyNumbersTextY);
        setNewParams(atomicButton, dimentions, AtomicButtonW, AtomicButtonH, AtomicButtonX, AtomicButtonY);
    }

    private void setNewParams(View view, double[] dimentions, float w, float h, float x, float y) {

        // Both ratios come from the fitted frame, so they match up to rounding; widths follow W
        // and heights follow H.
        float ratioW = (float) dimentions[0] / W;
        float ratioH = (float) dimentions[1] / H;

        // The view must already carry RelativeLayout.LayoutParams, or this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // With a ratio of about 0.916, the date picker's 900 units become 824.4, which rounds to
        // 824 pixels.
        params.width = customUp(w * ratioW);
        params.height = customUp(h * ratioH);
        // Left and top margins place the view inside the frame; the date picker's x of 50 becomes
        // 45.8, which rounds to 46.
        params.setMargins(customUp(x * ratioW), customUp(y * ratioH), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
    }

    /**
     * Rounds to nearest by adding 0.5 and truncating, which works for the non-negative values used
     * here, e.g. 45.8 + 0.5 = 46.3 gives 46.
     */
    private int customUp(double d) {
        return (int)(d + 0.5d);
    }

    // Scales the source size to fit inside the maximum size, keeping its aspect ratio
    private double[] resizeparentView(double srcWidth, double srcHeight, double maxWidth, double maxHeight){
        double aspectRatio;
        double heightRatio = maxHeight / srcHeight;
        double widthRatio = maxWidth / srcWidth;

        // The smaller ratio wins so that neither side exceeds its maximum; the other side is left
        // with unused space.
        if(widthRatio < heightRatio) aspectRatio = widthRatio;
        else aspectRatio = heightRatio;

        srcWidth *= aspectRatio;
        srcHeight *= aspectRatio;

        return new double[]{srcWidth, srcHeight};
    }
}
