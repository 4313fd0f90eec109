/*
 * Supplies the networking stack for the Giphy search. It builds an OkHttpClient with timeouts and
 * a disk cache, a Gson that reads search results as a list, a Retrofit on the Giphy base URL, and
 * the GiphyAPI built from that Retrofit. Only the client is a singleton, so the cache directory is
 * opened once, while the other objects are made each time they are requested.
 */
package nl.obvavik.plughy.modules;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import nl.obvavik.plughy.PluggyAccessibilityService;
import nl.obvavik.plughy.PluggyApplication;
import nl.obvavik.plughy.apis.ListDeserializer;
import nl.obvavik.plughy.apis.giphy.GiphyAPI;
import nl.obvavik.plughy.apis.giphy.GiphyConstants;
import nl.obvavik.plughy.pojo.GiphyResponse;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

@Module(
        injects = {
                PluggyApplication.class,
                GiphyAPI.class,
                PluggyAccessibilityService.class
        }
)
public class AppModule {

    private static final String HTTP_CACHE_DIR = "HttpResponseCache";
    // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
    private static final long HTTP_CACHE_MAX_SIZE = 10 * 1024 * 1024;
    // Both timeouts are in seconds, as passed to the client below.
    private static final int HTTP_TIMEOUT_READ_WRITE = 20;
    private static final int HTTP_TIMEOUT_CONNECT = 10;

    private Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    GiphyAPI provideGiphyAPI(Retrofit retrofit) {
        return retrofit.create(GiphyAPI.class);
    }

    @Provides
    Retrofit provideGiphyRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // The system property "giphy.base_url" overrides the base URL when it is set; otherwise
        // BASE_URL is used.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("giphy.base_url", GiphyConstants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    @Provides
    Gson provideGiphyGsonWithAdapter() {
        // The anonymous TypeToken subclass captures the generic type List<GiphyResponse>, which
        // the deserializer is registered for; the deserializer is given the DATA key.
        Type listType = new TypeToken<List<GiphyResponse>>(){}.getType();
        return new GsonBuilder()
                .registerTypeAdapter(listType, new ListDeserializer<>(GiphyConstants.DATA))
                .create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(HTTP_TIMEOUT_CONNECT, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(HTTP_TIMEOUT_READ_WRITE, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(HTTP_TIMEOUT_READ_WRITE, TimeUnit.SECONDS);

        // Install an HTTP cache in the application cache directory.
        File baseCacheDirectory = context.getCacheDir();
        // Without a cache directory the client is returned without a cache.
        if (baseCacheDirectory != null) {
            File cacheDirectory = new File(baseCacheDirectory, HTTP_CACHE_DIR);
            Cache cache = new Cache(cacheDirectory, HTTP_CACHE_MAX_SIZE);
            okHttpClient.setCache(cache);
        }

        return okHttpClient;
    }
}
