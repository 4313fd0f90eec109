/*
 * Describes the Giphy search request for Retrofit: a GET to the search path with the key, query
 * and limit parameters, answered as a list of GiphyResponse.
 */
package nl.obvavik.plughy.apis.giphy;

import java.util.List;

import nl.obvavik.plughy.pojo.GiphyResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GiphyAPI {

    @GET(GiphyConstants.PATH_SEARCH)
    Call<List<GiphyResponse>> searchGiphy(@Query(GiphyConstants.PARAM_KEY) String key,
                                 @Query(GiphyConstants.PARAM_QUERY) String search,
                                 @Query(GiphyConstants.PARAM_LIMIT) int limit);
}
