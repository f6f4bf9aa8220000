/*
 * Connects client-only rendering to the mod event bus: two handlers pass Forge renderer events
 * straight to ClientSetup, and a third registers a reload listener that empties the Overlays
 * cache, so overlays built from old resources are dropped after each resource reload.
 */
package com.galtato.dresscode.client;

import com.galtato.dresscode.DressCode;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client entry. Adds the render-side glue (layer definitions + feature renderers),
 * and forgets cached overlays whenever client resources reload.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = DressCode.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DressCodeClient {

    /**
     * Never instantiated; the subscriber annotation registers the class itself, which is why every
     * handler is static.
     */
    private DressCodeClient() {}

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        ClientSetup.registerLayerDefinitions(event);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        ClientSetup.registerFeatureRenderers(event);
    }

    @SubscribeEvent
    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // One Forget listener is registered here and then runs on every later client resource
        // reload.
        event.registerReloadListener(new Forget());
    }

    private static final class Forget implements ResourceManagerReloadListener {
        @Override
        public void onResourceManagerReload(ResourceManager manager) {
            Overlays.forget();
        }
    }
}
