/*
 * Robolectric tests of how the app starts. launch() builds MainActivity from the package's
 * launcher intent, and follow() chases any activity it starts, so a test ends on either the
 * country chooser or the main screen. Together they check two paths. A first start goes to the
 * country chooser, and a chosen country then leads to a four-tab main screen. A later start stays
 * on the main screen, with the tabs and the pager kept in step.
 */
package com.draretra.android.loterie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher activity, as a tap on its icon would
 * (README: mvn -B -ntp test -Dtest=StartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the activity that the launcher intent names, and the one it hands on to, if any. */
    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // MainActivity is built with the launcher intent; if it hands on elsewhere, follow()
        // builds that activity and returns it.
        return follow(Robolectric.buildActivity(MainActivity.class, launcher).setup().get());
    }

    /** Starts the activity that the given one started, as Android would; returns it unchanged if none. */
    public static Activity follow(Activity activity) {
        // Idling the main looper first lets posted work run, so a start queued from a posted task
        // is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) return activity;
        // A hand-off must have finished the activity that started the next one.
        assertTrue(activity.isFinishing());
        // Any target other than MainActivity is built as ChoixPaysActivity, since these are the
        // only two activities a start can reach.
        Class<? extends Activity> type = next.getComponent().getClassName().equals(MainActivity.class.getName())
                ? MainActivity.class : ChoixPaysActivity.class;
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void firstStartChoosesCountryThenOpensMainScreenWithFourTabs() {
        Activity first = launch();
        assertTrue(first instanceof ChoixPaysActivity);
        LinearLayout countries = first.findViewById(R.id.llPays);
        Button france = null;
        int rows = 0;
        for (int i = 0; i < countries.getChildCount(); i++) {
            // The country layout may hold children that are not Buttons; only Buttons count as
            // country rows, and there must be ten of them.
            if (!(countries.getChildAt(i) instanceof Button)) continue;
            Button row = (Button) countries.getChildAt(i);
            rows++;
            if (row.getText().toString().equals(first.getString(R.string.pays_france))) france = row;
        }
        assertEquals(10, rows);
        france.performClick();
        // Clicking France stores its code and ticks its Loto box before the hand-off.
        assertEquals("FRA", PreferenceManager.getDefaultSharedPreferences(first).getString("CODE_ISO_PAYS_JEU", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("prefShowLotoFr", false));

        MainActivity main = (MainActivity) follow(first);
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.actionBar.getNavigationMode());
        assertEquals(4, main.actionBar.getTabCount());
        // The pager adapter has as many pages as the action bar has tabs.
        assertEquals(4, main.pager.getAdapter().getCount());
    }

    @Test
    public void laterStartOpensMainScreenAndKeepsTabAndPageTogether() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CODE_ISO_PAYS_JEU", "BEL").commit();
        // With a country already stored, launch() ends on MainActivity itself, which stays open.
        MainActivity main = (MainActivity) launch();
        assertFalse(main.isFinishing());

        // Moving the pager must move the selected tab.
        main.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.actionBar.getSelectedNavigationIndex());

        // Selecting a tab must move the pager, the other direction of the same link.
        main.actionBar.selectTab(main.actionBar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.pager.getCurrentItem());
        assertEquals(1, main.actionBar.getSelectedNavigationIndex());
    }
}
