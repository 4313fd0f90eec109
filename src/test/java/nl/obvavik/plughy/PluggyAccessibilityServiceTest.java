/*
 * Exercises PluggyAccessibilityService under Robolectric. A text-changed event carries a node
 * holding text, and the service reads a "/giphy words;" command from it. It then searches a local
 * HTTP server and either asks the node to take new text or shows an error toast. Each test points
 * the giphy.base_url system property at the wanted server before connecting. Shared fields record
 * the text the node was asked to take and the toast count before each event, and awaitAnswer polls
 * these because the answer arrives later on the main looper.
 */
package nl.obvavik.plughy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityRecord;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowToast;

import giphy.GiphyServer;

@RunWith(RobolectricTestRunner.class)
public class PluggyAccessibilityServiceTest {

    private static HttpServer giphy;
    private static String giphyUrl;

    /** Text that the node was asked to take, null while none */
    private CharSequence newText;
    /**
     * Toast count taken just before an event, so awaitAnswer can tell a new toast from earlier
     * ones.
     */
    private int toastsBefore;

    /** A node whose refresh reads the field's text as the user has typed it by now, as on a device */
    @Implements(AccessibilityNodeInfo.class)
    public static class ShadowTypedNode extends ShadowAccessibilityNodeInfo {
        /** Text that the field holds now, null while unchanged */
        static CharSequence typedText;

        @Implementation
        protected boolean refresh() {
            // When typedText is set, any refresh of the node sees that later text instead of the
            // event's text. Returning true reports the refresh as successful.
            if (typedText != null) setText(typedText);
            return true;
        }
    }

    @BeforeClass
    public static void startGiphy() throws Exception {
        giphy = GiphyServer.start(0);
        giphyUrl = "http://127.0.0.1:" + giphy.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopGiphy() {
        giphy.stop(0);
        System.clearProperty("giphy.base_url");
    }

    /** Creates and connects the service as Android does, with Giphy at the given base URL */
    private PluggyAccessibilityService connect(String baseUrl) {
        // Set before the service is created and connected, so that this connection uses the URL
        // given here.
        System.setProperty("giphy.base_url", baseUrl);
        PluggyAccessibilityService service = Robolectric.setupService(PluggyAccessibilityService.class);
        // setupService only creates the service, so onServiceConnected is called by hand. In these
        // tests that call is what provides giphyAPI and the thanks toast.
        service.onServiceConnected();
        return service;
    }

    /** Sends a text-changed event from a node holding the text; the node takes new text when accept is set */
    private void type(PluggyAccessibilityService service, int eventType, String text, boolean accept) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        // Records only ACTION_SET_TEXT requests. The returned value decides whether the node
        // reports the action as done, which lets a test model a field that refuses new text.
        shadowOf(node).setOnPerformActionListener((action, arguments) -> {
            if (action == AccessibilityNodeInfo.ACTION_SET_TEXT)
                newText = arguments.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE);
            return accept;
        });
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        // The source node is set through the record's shadow so the service can fetch this node
        // from the event.
        shadowOf((AccessibilityRecord) event).setSourceNode(node);
        toastsBefore = ShadowToast.shownToastCount();
        // Reset after counting toasts and before dispatch, so awaitAnswer waits for this event's
        // answer and not an earlier one.
        newText = null;
        service.onAccessibilityEvent(event);
    }

    /** Runs the main looper until Retrofit's answer has been handled */
    private void awaitAnswer() throws InterruptedException {
        // Stops at the first sign of an answer, either a set-text request or a new toast.
        // Otherwise it gives up after 400 rounds of 25 ms, about 10 seconds, without failing on
        // its own.
        for (int i = 0; i < 400 && newText == null && ShadowToast.shownToastCount() == toastsBefore; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Types a complete command and returns the toast that the answer gave */
    private String commandToast(String baseUrl, String command, boolean accept) throws InterruptedException {
        PluggyAccessibilityService service = connect(baseUrl);
        type(service, AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED, command, accept);
        awaitAnswer();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void connectInjectsGiphyAndThanks() {
        PluggyAccessibilityService service = connect(giphyUrl);
        assertNotNull(service.giphyAPI);
        assertEquals(string(R.string.thanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowTypedNode.class)
    public void commandIsReplacedByGifUrl() throws InterruptedException {
        PluggyAccessibilityService service = connect(giphyUrl);
        // The command runs from /giphy to the semicolon and becomes the one matching URL, while
        // the text before it stays.
        type(service, AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED, "see /giphy funny cat;", true);
        awaitAnswer();
        assertEquals("see https://giphy.com/gifs/funny-cat-falls-3o7abKhOpu0NwenH3O", String.valueOf(newText));
        // Equal toast counts show that a successful replacement shows no toast.
        assertEquals(toastsBefore, ShadowToast.shownToastCount());

        // Text typed while the search runs stays
        ShadowTypedNode.typedText = "see /giphy funny cat; and more";
        type(service, AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED, "see /giphy funny cat;", true);
        awaitAnswer();
        // The field is static, so it is cleared straight away to keep it out of later steps.
        ShadowTypedNode.typedText = null;
        assertEquals("see https://giphy.com/gifs/funny-cat-falls-3o7abKhOpu0NwenH3O and more", String.valueOf(newText));
    }

    @Test
    public void commandErrorsShowToasts() throws Exception {
        // No catalogue title holds both words, so the data array comes back empty.
        assertEquals(string(R.string.error_no_results), commandToast(giphyUrl, "/giphy purple elephant;", true));
        // The search finds a gif, but the node refuses the text, which must give the not-supported
        // toast.
        assertEquals(string(R.string.error_not_supported), commandToast(giphyUrl, "/giphy thumbs up;", false));
        // The extra path segment moves the request off /v1/gifs/search, so the server answers 404.
        assertEquals(string(R.string.error_failure), commandToast(giphyUrl + "wrong/", "/giphy thumbs up;", true));
        HttpServer closed = GiphyServer.start(0);
        // Once stopped, nothing listens on that port, so the request fails to connect.
        closed.stop(0);
        assertEquals(string(R.string.error_failure),
                commandToast("http://127.0.0.1:" + closed.getAddress().getPort() + "/", "/giphy thumbs up;", true));
    }

    @Test
    public void noInternetShowsToastWithoutSearching() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the event must give the no-internet toast before any search is
        // attempted.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        // Not connected, so no GiphyAPI: a search would throw
        PluggyAccessibilityService service = Robolectric.setupService(PluggyAccessibilityService.class);
        type(service, AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED, "/giphy funny cat;", true);
        assertEquals(string(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherEventsAndTextsAreIgnored() {
        // Not connected, so no GiphyAPI: a search would throw
        PluggyAccessibilityService service = Robolectric.setupService(PluggyAccessibilityService.class);
        // Each of these must be ignored: an event that is not a text change, a node without text,
        // text without /giphy, and a command without its closing semicolon.
        type(service, AccessibilityEvent.TYPE_VIEW_CLICKED, "/giphy funny cat;", true);
        type(service, AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED, null, true);
        type(service, AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED, "funny cat;", true);
        type(service, AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED, "/giphy funny cat", true);
        // The service was never connected, so not even the thanks toast exists, and any toast here
        // would have come from these events.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
