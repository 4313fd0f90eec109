package nl.obvavik.plughy.pojo;

import com.google.gson.annotations.SerializedName;

import nl.obvavik.plughy.apis.giphy.GiphyConstants;

/**
 * GiphyResponse: one gif of Giphy's data array
 */
public class GiphyResponse {

    @SerializedName(GiphyConstants.URL)
    private String url;

    public String getUrl() {
        return url;
    }
}
