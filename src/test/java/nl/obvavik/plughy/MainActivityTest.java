/*
 * Drives MainActivity under Robolectric. Whether the accessibility service is listed in secure
 * settings decides the status text. The settings button must open the accessibility settings
 * screen, and the hint toast appears only while the service is off. The first test also checks
 * that the application declared in the manifest has built its object graph before any activity
 * starts.
 */
package nl.obvavik.plughy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nl.obvavik.plughy.apis.giphy.GiphyAPI;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start(boolean serviceEnabled) {
        if (serviceEnabled) {
            // The component name has to be written into ENABLED_ACCESSIBILITY_SERVICES before the
            // activity is built. Without it the setting stays unset and the activity shows the
            // disabled text.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "nl.obvavik.plughy/.PluggyAccessibilityService");
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void clickSettings(MainActivity activity) {
        activity.findViewById(R.id.main_button_settings).performClick();
        // Idling the main looper runs any work the click posted, so the started intent and any
        // toast are recorded before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void appStartsFromManifestAndShowsServiceOff() {
        PluggyApplication app = (PluggyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getObjectGraph().get(GiphyAPI.class));

        MainActivity activity = start(false);
        assertEquals(activity.getString(R.string.main_text_disabled), activity.tvText.getText().toString());
    }

    @Test
    public void settingsWhileServiceOffShowsHint() {
        MainActivity activity = start(false);
        clickSettings(activity);
        assertEquals(activity.getString(R.string.main_enable_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceOnShowsEnabledAndSettingsWithoutHint() {
        MainActivity activity = start(true);
        assertEquals(activity.getString(R.string.main_text_enabled), activity.tvText.getText().toString());
        clickSettings(activity);
        // No toast may have been shown at all, so the hint must be skipped while the service is
        // on.
        assertNull(ShadowToast.getLatestToast());
    }
}
