package nl.obvavik.plughy.apis.giphy;

public final class GiphyConstants {

    public static final String BASE_URL = "http://api.giphy.com/";
    private static final String BASE_PATH = "v1/gifs/";

    public static final String PATH_SEARCH = BASE_PATH + "search";

    /** API Keys for Giphy */
    public static final String KEY = "YOUR_GIPHY_API_KEY";
    public static final String PARAM_KEY = "api_key";
    /** Search query */
    public static final String PARAM_QUERY = "q";
    /** Limit results */
    public static final String PARAM_LIMIT = "limit";
    /** Return only one gif on result */
    public static final int LIMIT_VALUE = 1;

    /** GSON JSON responses */
    public static final String DATA = "data";
    public static final String URL = "url";
}
