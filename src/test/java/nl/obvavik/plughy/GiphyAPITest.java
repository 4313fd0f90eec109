/*
 * Tests the app's GiphyAPI, taken from the application's object graph, against a local HTTP server
 * built by GiphyServer. For the whole class, the server's address is published as the
 * giphy.base_url system property, and the property is cleared once the tests end. The tests check
 * that the response's data array turns into a list of GiphyResponse objects.
 */
package nl.obvavik.plughy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import giphy.GiphyServer;
import nl.obvavik.plughy.apis.giphy.GiphyAPI;
import nl.obvavik.plughy.apis.giphy.GiphyConstants;
import nl.obvavik.plughy.pojo.GiphyResponse;

@RunWith(RobolectricTestRunner.class)
public class GiphyAPITest {

    private static HttpServer giphy;

    @BeforeClass
    public static void startGiphy() throws Exception {
        // Port 0 lets the server take any free port, and the port it actually got is read back to
        // build the URL.
        giphy = GiphyServer.start(0);
        System.setProperty("giphy.base_url", "http://127.0.0.1:" + giphy.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopGiphy() {
        giphy.stop(0);
        System.clearProperty("giphy.base_url");
    }

    private List<GiphyResponse> search(String words) throws Exception {
        GiphyAPI api = ((PluggyApplication) RuntimeEnvironment.getApplication()).getObjectGraph().get(GiphyAPI.class);
        return api.searchGiphy(GiphyConstants.KEY, words, GiphyConstants.LIMIT_VALUE).execute().body();
    }

    @Test
    public void searchReadsFirstGifUrl() throws Exception {
        List<GiphyResponse> gifs = search("funny cat");
        // Only one catalogue title holds both funny and cat, so exactly one gif comes back.
        assertEquals(1, gifs.size());
        assertEquals("https://giphy.com/gifs/funny-cat-falls-3o7abKhOpu0NwenH3O", gifs.get(0).getUrl());
    }

    @Test
    public void searchWithoutMatchGivesEmptyList() throws Exception {
        // No title holds these words, so the data array is empty and the list comes back empty
        // rather than null.
        assertTrue(search("purple elephant").isEmpty());
    }
}
