/*
 * Builds the dependency graph from AppModule when the process starts, and keeps it in a static
 * field so the accessibility service can inject itself later through getObjectGraph.
 */
package nl.obvavik.plughy;

import android.app.Application;

import dagger.ObjectGraph;

import nl.obvavik.plughy.modules.AppModule;

public class PluggyApplication extends Application {

    static ObjectGraph graph;

    @Override
    public void onCreate() {
        super.onCreate();

        // Start Dependency Injection using Dagger
        graph = ObjectGraph.create(new AppModule(getApplicationContext()));
        graph.inject(this);
    }

    public ObjectGraph getObjectGraph() {
        return graph;
    }
}
