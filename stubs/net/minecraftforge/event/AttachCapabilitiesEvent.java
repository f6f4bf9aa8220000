// Stand-in for Forge's AttachCapabilitiesEvent: gathers what subscribers attach, for the stand-in game.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class AttachCapabilitiesEvent<T> {
    public final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    public final List<Runnable> listeners = new ArrayList<>();
    private final T object;

    public AttachCapabilitiesEvent(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        // A repeated key replaces the earlier provider here, whereas Forge throws on a duplicate
        // key.
        capabilities.put(key, provider);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }
}
