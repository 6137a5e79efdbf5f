/*
 * Drives MainActivity under Robolectric through its calculator keypad, its unit-group radio
 * buttons and its conversion spinner, and checks the display text after each key sequence. Every
 * test starts from a freshly set-up activity opened with the package's launch intent. The helpers
 * turn a string of key characters into button clicks and read back the numDisplay field. Spinner
 * and radio changes idle the main looper so their listeners run before the next assertion. A
 * shadow of AdView, registered in @Config, records the banner calls in a static list that is
 * emptied before each test.
 */
package sv.com.chuckle.app.metricconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric shadows only instrumented classes; Android classes are instrumented by default, but
 * the ads package has to be listed for ShadowAdView to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.android.gms.ads", shadows = MainActivityTest.ShadowAdView.class)
public class MainActivityTest {
    /**
     * Indexed by digit value, so type() finds the button for '7' at DIGITS['7' - '0'] = DIGITS[7].
     */
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    /** Records what MainActivity asks of the ad banner. */
    @Implements(AdView.class)
    public static class ShadowAdView extends ShadowView {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void setAdUnitId(String adUnitId) {
            // Stores the unit ID itself rather than a marker, so a test can check which ID was
            // set.
            calls.add(adUnitId);
        }

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            calls.add("loadAd");
        }

        @Implementation
        protected void resume() {
            calls.add("resume");
        }

        @Implementation
        protected void pause() {
            calls.add("pause");
        }

        @Implementation
        protected void destroy() {
            calls.add("destroy");
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Intent launch;

    @Before
    public void startFromLauncher() {
        ShadowAdView.calls.clear();
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sv.com.chuckle.app.metricconverter");
        // setup() runs create, start, resume and makes the activity visible, so the banner's setup
        // and resume calls are already recorded when a test body begins.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    /** Presses the keys of the given text: digits, '.', 'C', '<' for backspace and '='. */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            // Any character other than these four is taken as a digit; a non-digit indexes outside
            // DIGITS and throws.
            int id = key == '.' ? R.id.btnPunto : key == 'C' ? R.id.btnC : key == '<' ? R.id.btnBackSpace
                    : key == '=' ? R.id.btnCal : DIGITS[key - '0'];
            activity.findViewById(id).performClick();
        }
    }

    private String display() {
        return ((EditText) activity.findViewById(R.id.numDisplay)).getText().toString();
    }

    private Spinner spinner() {
        return activity.findViewById(R.id.spTipoMetrica);
    }

    private void choose(int position) {
        spinner().setSelection(position);
        // Idling runs the selection callback that setSelection posts, so the conversion change
        // reaches the display before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void checkGroup(int radio) {
        ((RadioButton) activity.findViewById(radio)).setChecked(true);
        // Drains the main-thread work the check triggers, such as the spinner being reloaded,
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsFromLauncherWithoutTitleOnLongitud() {
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(((RadioButton) activity.findViewById(R.id.rdLongitud)).isChecked());
        assertEquals(8, spinner().getCount());
        assertEquals("Kilómetros a millas", spinner().getItemAtPosition(0));
        assertEquals("0", display());
    }

    @Test
    public void digitsAppendAndLeadingZeroIsDropped() {
        type("0");
        type("5");
        assertEquals("5", display());
        // The new digits are appended to "5", giving "520".
        type("20");
        assertEquals("520", display());
    }

    @Test
    public void pointOnZeroGivesZeroPointAndSecondPointIsIgnored() {
        type(".");
        assertEquals("0.", display());
        // "5" gives "0.5", the second '.' is ignored, "2" gives "0.52", and the last '.' is
        // ignored too.
        type("5.2.");
        assertEquals("0.52", display());
    }

    @Test
    public void backspaceDropsLastCharacterAndResetsToZero() {
        type("12<");
        assertEquals("1", display());
        // Deleting the only remaining character leaves "0" rather than an empty display.
        type("<");
        assertEquals("0", display());
    }

    @Test
    public void backspaceOverPointLetsPointBeTypedAgain() {
        type("1.<");
        assertEquals("1", display());
        // Deleting the point clears its flag, so a new '.' is accepted and "1.5" results.
        type(".5");
        assertEquals("1.5", display());
    }

    @Test
    public void clearResetsDisplayAndPoint() {
        type("3.4C");
        assertEquals("0", display());
        type(".");
        assertEquals("0.", display());
    }

    @Test
    public void convertShowsFourDecimalsAndNextKeyStartsNewEntry() {
        type("10=");
        // The result carries an "=" prefix and four decimals; the next digit replaces it instead
        // of appending.
        assertEquals("=6.2137", display());
        type("3");
        assertEquals("3", display());
    }

    @Test
    public void zeroConvertsNothingAndTrailingPointReadsAsWhole() {
        type("=");
        assertEquals("0", display());
        // "2." parses as 2, and 2 converted with the first conversion gives 1.2427.
        type("2.=");
        assertEquals("=1.2427", display());
    }

    @Test
    public void chosenConversionIsUsedAndClearsResult() {
        type("10=");
        // The item at position 4 turns 10 into 16.0935.
        choose(4);
        assertEquals("0", display());
        type("10=");
        assertEquals("=16.0935", display());
    }

    @Test
    public void unitGroupReloadsSpinnerAndClearsResult() {
        type("10=");
        checkGroup(R.id.rdPeso);
        assertEquals("0", display());
        assertEquals(4, spinner().getCount());
        assertEquals("Kilogramos a libras", spinner().getItemAtPosition(0));
        checkGroup(R.id.rdTiempo);
        assertEquals(6, spinner().getCount());
        assertEquals("Segundos a horas", spinner().getItemAtPosition(0));
    }

    @Test
    public void eachGroupConvertsInItsListsDirection() {
        checkGroup(R.id.rdPeso);
        choose(2);
        type("10=");
        // Trailing zeros are dropped, so the result reads 4.536 and not 4.5360, and 120 and not
        // 120.0000.
        assertEquals("=4.536", display());
        checkGroup(R.id.rdTiempo);
        choose(4);
        type("2=");
        assertEquals("=120", display());
    }

    @Test
    public void adBannerLoadsInLayoutAndFollowsLifecycle() {
        LinearLayout layout = activity.findViewById(R.id.linear_layout);
        // The banner is expected to be the last child of linear_layout.
        View banner = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        // These three calls come from setup() in the @Before method: the unit ID, then the load,
        // then the resume.
        assertEquals(Arrays.asList("ca-app-pub-0000000000000000/0000000000", "loadAd", "resume"), ShadowAdView.calls);
        controller.pause().stop().destroy();
        // The first three entries come from setup, so pause and destroy sit at indices 3 and 4;
        // stop adds no entry.
        assertEquals(Arrays.asList("pause", "destroy"), ShadowAdView.calls.subList(3, 5));
    }
}
