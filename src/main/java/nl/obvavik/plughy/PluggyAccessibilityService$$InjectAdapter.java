/*
 * Lets the object graph create PluggyAccessibilityService instances and fill their giphyAPI field.
 * attach must run first, to resolve the GiphyAPI binding through the linker. getDependencies
 * reports that binding as a member-injection dependency, and get or injectMembers then pull a
 * GiphyAPI from it.
 */
package nl.obvavik.plughy;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.obvavik.plughy.apis.giphy.GiphyAPI;

/**
 * PluggyAccessibilityService: Inject adapter
 */
public final class PluggyAccessibilityService$$InjectAdapter extends Binding<PluggyAccessibilityService> implements Provider<PluggyAccessibilityService>, MembersInjector<PluggyAccessibilityService> {

    private Binding<GiphyAPI> giphyAPI;

    public PluggyAccessibilityService$$InjectAdapter() {
        // Registers under a provider key and a members/ key; false marks the binding as not a
        // singleton.
        super("nl.obvavik.plughy.PluggyAccessibilityService", "members/nl.obvavik.plughy.PluggyAccessibilityService", false, PluggyAccessibilityService.class);
    }

    @Override
    public void attach(Linker linker) {
        giphyAPI = (Binding<GiphyAPI>) linker.requestBinding("nl.obvavik.plughy.apis.giphy.GiphyAPI", PluggyAccessibilityService.class, this.getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(giphyAPI);
    }

    @Override
    public PluggyAccessibilityService get() {
        PluggyAccessibilityService result = new PluggyAccessibilityService();
        this.injectMembers(result);

        return result;
    }

    @Override
    public void injectMembers(PluggyAccessibilityService object) {
        // giphyAPI stays null until attach has run, so calling this earlier throws a
        // NullPointerException.
        object.giphyAPI = giphyAPI.get();
    }
}
