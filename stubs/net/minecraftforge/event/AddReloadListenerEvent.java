// Stand-in for Forge's AddReloadListenerEvent.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class AddReloadListenerEvent {
    public final List<ResourceManagerReloadListener> listeners = new ArrayList<>();

    /**
     * Forge's addListener takes any PreparableReloadListener; this stub takes only a
     * ResourceManagerReloadListener.
     */
    public void addListener(ResourceManagerReloadListener listener) {
        listeners.add(listener);
    }
}
