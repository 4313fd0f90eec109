/*
 * Tells the object graph what AppModule provides and how to build it. getBindings registers one
 * binding per provided type under its class-name key. Each binding resolves its own inputs through
 * the linker in attach, giving the chain GiphyAPI from Retrofit, and Retrofit from Gson and
 * OkHttpClient. get on each binding calls the matching AppModule method with the values its inputs
 * yield, so attach must have run first.
 */
package nl.obvavik.plughy.modules;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import nl.obvavik.plughy.apis.giphy.GiphyAPI;

import retrofit.Retrofit;

/**
 * AppModule: provides dependencies throughout the app
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {

    /**
     * These are the keys the module can inject. A "members/" prefix means field injection into an
     * existing instance, as the service adapter's members key uses, while a plain key names a type
     * the graph can hand out.
     */
    private static final String[] INJECTS = new String[]{"members/nl.obvavik.plughy.PluggyApplication", "nl.obvavik.plughy.apis.giphy.GiphyAPI", "members/nl.obvavik.plughy.PluggyAccessibilityService"};
    private static final Class<?>[] STATIC_INJECTIONS = new Class[0];
    private static final Class<?>[] INCLUDES = new Class[0];

    public AppModule$$ModuleAdapter() {
        // Passes the injects, static injections and includes arrays along with the module's flags;
        // both class arrays are empty, so the module neither includes other modules nor injects
        // static fields.
        super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
    }

    @Override
    public void getBindings(BindingsGroup bindings, AppModule module) {
        // These keys must equal the strings the adapters pass to requestBinding in attach, for
        // example "retrofit.Retrofit", because the linker finds bindings by them.
        bindings.contributeProvidesBinding("nl.obvavik.plughy.apis.giphy.GiphyAPI", new ProvideGiphyAPIProvidesAdapter(module));
        bindings.contributeProvidesBinding("retrofit.Retrofit", new ProvideGiphyRetrofitProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGiphyGsonWithAdapterProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    }

    /**
     * Provides: Giphy API
     */
    public static final class ProvideGiphyAPIProvidesAdapter extends ProvidesBinding<GiphyAPI> implements Provider<GiphyAPI> {
        private final AppModule module;
        /**
         * Resolved in attach and null until then.
         */
        private Binding<Retrofit> retrofit;

        public ProvideGiphyAPIProvidesAdapter(AppModule module) {
            // false means not a singleton, so every get builds a fresh GiphyAPI from the Retrofit
            // binding.
            super("nl.obvavik.plughy.apis.giphy.GiphyAPI", false, "nl.obvavik.plughy.modules.AppModule", "provideGiphyAPI");
            this.module = module;
            this.setLibrary(false);
        }

        @Override
        public void attach(Linker linker) {
            retrofit = (Binding<Retrofit>) linker.requestBinding("retrofit.Retrofit", AppModule.class, this.getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Reported as a get-dependency, because the value is needed to build the result, not
            // to fill fields.
            getBindings.add(retrofit);
        }

        @Override
        public GiphyAPI get() {
            return module.provideGiphyAPI(retrofit.get());
        }
    }

    /**
     * Provides: Giphy Retrofit
     */
    public static final class ProvideGiphyRetrofitProvidesAdapter extends ProvidesBinding<Retrofit> implements Provider<Retrofit> {
        private final AppModule module;
        private Binding<Gson> gson;
        private Binding<OkHttpClient> okHttpClient;

        public ProvideGiphyRetrofitProvidesAdapter(AppModule module) {
            super("retrofit.Retrofit", false, "nl.obvavik.plughy.modules.AppModule", "provideGiphyRetrofit");
            this.module = module;
            this.setLibrary(false);
        }

        @Override
        public void attach(Linker linker) {
            gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AppModule.class, this.getClass().getClassLoader());
            okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", AppModule.class, this.getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(gson);
            getBindings.add(okHttpClient);
        }

        @Override
        public Retrofit get() {
            // Each call takes a Gson and a client from their bindings; since the client binding is
            // a singleton, every Retrofit shares one OkHttpClient.
            return module.provideGiphyRetrofit(gson.get(), okHttpClient.get());
        }
    }

    /**
     * Provides: Giphy Gson with custom deserializer
     */
    public static final class ProvideGiphyGsonWithAdapterProvidesAdapter extends ProvidesBinding<Gson> implements Provider<Gson> {
        private final AppModule module;

        public ProvideGiphyGsonWithAdapterProvidesAdapter(AppModule module) {
            // It has no inputs, so it needs no attach or getDependencies override.
            super("com.google.gson.Gson", false, "nl.obvavik.plughy.modules.AppModule", "provideGiphyGsonWithAdapter");
            this.module = module;
            this.setLibrary(false);

        }

        @Override
        public Gson get() {
            return module.provideGiphyGsonWithAdapter();
        }
    }

    /**
     * Provides: Ok Http Client
     */
    public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
        private final AppModule module;

        public ProvideOkHttpClientProvidesAdapter(AppModule module) {
            // true matches @Singleton on provideOkHttpClient: the client and its cache are built
            // once and reused by every later get.
            super("com.squareup.okhttp.OkHttpClient", true, "nl.obvavik.plughy.modules.AppModule", "provideOkHttpClient");
            this.module = module;
            this.setLibrary(false);
        }

        @Override
        public OkHttpClient get() {
            return module.provideOkHttpClient();
        }
    }
}
