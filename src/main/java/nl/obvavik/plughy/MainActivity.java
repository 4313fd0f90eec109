/*
 * Shows the user whether the accessibility service is switched on, and sends them to the system
 * accessibility settings. Views are bound in onCreate. The status text is recomputed in every
 * onResume, so coming back from settings shows the new state. The settings button opens the
 * settings and, while the service is off, also shows a hint toast. A single toast instance is
 * reused, so repeated hints replace each other instead of piling up.
 */
package nl.obvavik.plughy;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.main_textview)
    TextView tvText;

    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks up its views by id.
        setContentView(R.layout.activity_main);

        // Bind annotated views and methods
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set value for textview
        tvText.setText(isServiceEnabled() ? R.string.main_text_enabled : R.string.main_text_disabled);
    }

    @OnClick(R.id.main_button_settings)
    protected void onSettingsClicked() {
        // Start accessibility settings activity
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));

        // Check for enabling hint
        if (!isServiceEnabled()) showToast(R.string.main_enable_hint);
    }

    /** Check if the accessibility service is enabled */
    private boolean isServiceEnabled() {
        String accessibilityServices = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // ENABLED_ACCESSIBILITY_SERVICES holds a colon-separated list of component names, or
        // nothing when none are on; the substring test counts the service as on when any entry
        // contains the package name.
        return !TextUtils.isEmpty(accessibilityServices) && accessibilityServices.contains("nl.obvavik.plughy");
    }

    protected void showToast(@StringRes int title) {
        // The first call creates and tints the toast; later calls only change its text, so a toast
        // still on screen is updated rather than a second one being queued.
        if (toast == null) {
            // Create toast
            toast = Toast.makeText(getApplicationContext(), title, Toast.LENGTH_LONG);
            // Set toast background color
            if (toast.getView() != null) getToastBackgroundView(toast).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else {
            // Set text for toast
            toast.setText(title);
        }

        // Set toast gravity
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

        // Show toast
        toast.show();
    }

    /** Returns view for corresponding toast */
    private View getToastBackgroundView(Toast toast) {
        View messageView = toast.getView().findViewById(android.R.id.message);
        // Tints the message view itself when it already has a background or has no parent;
        // otherwise it tints the parent container.
        return messageView.getBackground() != null || messageView.getParent() == null ? messageView : (View) messageView.getParent();
    }

    private void log(@NonNull String message) {
    }
}
