/*
 * Watches text changes in other apps' fields for a "/giphy <search>;" command, searches Giphy for
 * it and writes the first result's URL over the command in that field. onServiceConnected injects
 * the GiphyAPI and greets the user. onAccessibilityEvent filters the events, parses the command,
 * checks connectivity and enqueues the search. The callback then rewrites the field through an
 * accessibility action. Every outcome the user should see is reported through one shared, reused
 * toast.
 */
package nl.obvavik.plughy;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import nl.obvavik.plughy.apis.giphy.GiphyAPI;
import nl.obvavik.plughy.apis.giphy.GiphyConstants;
import nl.obvavik.plughy.pojo.GiphyResponse;
import nl.obvavik.plughy.utils.ConnectivityUtils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PluggyAccessibilityService extends AccessibilityService {

    /**
     * Filled from the application's object graph in onServiceConnected unless already set; every
     * search depends on it.
     */
    @Inject
    GiphyAPI giphyAPI;

    /**
     * A command runs only once the text ends with this terminator, so typing "/giphy ca" does
     * nothing until ";" is typed.
     */
    private final String commandEnd = ";";
    private final String keyword = "/giphy ";
    private Toast toast;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // Inject dependencies into service
        if (giphyAPI == null)
            ((PluggyApplication) getApplicationContext()).getObjectGraph().inject(this);

        // Show onboarding toast
        showToast(R.string.thanks);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only interested in events from text changes, e.g. when user enters text into edit text field
        if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            log("This is no TextChangedEvent. YOU SHALL NOT PASS");
            return;
        }

        log("PACKAGE: " + event.getPackageName());

        // Wrap event to get node
        final AccessibilityRecordCompat eventRecordCompat = AccessibilityEventCompat.asRecord(event);
        // getSource can return null when the node is no longer available; the check below stops
        // the event there.
        final AccessibilityNodeInfoCompat sourceNodeInfoCompat = eventRecordCompat.getSource();

        // Check if valid node?
        if (sourceNodeInfoCompat == null || sourceNodeInfoCompat.getText() == null) {
            log("SOURCE IS EMPTY. PANIC!!");
            return;
        }

        final String sourceContent = sourceNodeInfoCompat.getText().toString();
        log("SOURCE CONTENT: " + sourceContent);

        // Check for any results, move to next event
        if (TextUtils.isEmpty(sourceContent)) return;

        // Check if node content contains keyword, move to next event
        // Check if issued command is complete and ready
        if (!sourceContent.contains(keyword) || !sourceContent.endsWith(commandEnd)) return;

        // Split content at the command
        String[] splitContent = sourceContent.split(keyword);

        // Check for valid entries
        if (splitContent.length <= 1) return;

        // Save search param
        int startPos = sourceContent.indexOf(keyword);
        // Because the text ends with ";" and the keyword starts before it, this search always
        // finds a ";", so endPos is never -1. Example: "hello /giphy cat;" gives startPos 6 and
        // endPos 16, so command is "/giphy cat;"; the split gives ["hello ", "cat;"], so search is
        // "cat".
        int endPos = sourceContent.indexOf(commandEnd, startPos);
        // The command keeps the keyword and the terminator, so the whole typed command is what
        // gets replaced later.
        final String command = sourceContent.substring(startPos, endPos + 1);
        // Takes the part after the first keyword and strips every ";" from it.
        final String search = splitContent[1].replace(commandEnd, "");

        // Check for FUCKING INTERNET
        boolean hasInternet = ConnectivityUtils.hasInternet(getApplicationContext());

        // With no connection no request is made; only a toast is shown and the text stays
        // untouched.
        if (!hasInternet) {
            // No internet :(
            showToast(R.string.error_no_internet);
        } else {
            // HAS INTERNET \O/
            // Start the search!
            Call<List<GiphyResponse>> searchCall = giphyAPI.searchGiphy(GiphyConstants.KEY, search, GiphyConstants.LIMIT_VALUE);
            // enqueue runs the request asynchronously; the node, command and content captured here
            // are used when the response arrives.
            searchCall.enqueue(new Callback<List<GiphyResponse>>() {

                @Override
                public void onResponse(Response<List<GiphyResponse>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        List<GiphyResponse> giphyResponses = response.body();
                        // LIMIT_VALUE asks for one result, so only the first entry is used.
                        if (giphyResponses.size() >= 1) {
                            // Get giphy url
                            String url = giphyResponses.get(0).getUrl();

                            // Set text with url, in the text that the field holds by now
                            sourceNodeInfoCompat.refresh();
                            // refresh reloads the node, so the replacement applies to what the
                            // field holds now, which may differ from when the search started; if
                            // the text is gone, the earlier content is used instead.
                            CharSequence current = sourceNodeInfoCompat.getText();
                            // replace swaps every occurrence of the command string; if the user
                            // has already deleted it, the text is set back unchanged.
                            String text = (current != null ? current : sourceContent).toString().replace(command, url);
                            Bundle arguments = new Bundle();
                            arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);

                            // This is false when the target view does not accept set-text, which
                            // is reported as not supported.
                            boolean success = sourceNodeInfoCompat.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);

                            if (!success)
                                showToast(R.string.error_not_supported);
                        } else {
                            // Not found
                            showToast(R.string.error_no_results);
                        }
                    } else {
                        // An unsuccessful HTTP status and a transport failure in onFailure both
                        // get the same error toast.
                        showToast(R.string.error_failure);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    showToast(R.string.error_failure);
                }
            });
        }
    }

    @Override
    public void onInterrupt() {
    }

    protected void showToast(@StringRes int title) {
        // One toast is created once and then reused with new text, so messages from quick
        // successive events replace each other.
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
        // Tints the message view when it has its own background or no parent; otherwise it tints
        // the parent.
        return messageView.getBackground() != null || messageView.getParent() == null ? messageView : (View) messageView.getParent();
    }

    private void log(@NonNull String message) {
    }
}
