package com.galtato.dresscode.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

/**
 * Client entry. Adds the render-side glue (layer definitions + feature renderers),
 * and forgets cached overlays whenever client resources reload.
 */
@Environment(EnvType.CLIENT)
public final class DressCodeClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientSetup.registerLayerDefinitions();
        ClientSetup.registerFeatureRenderers();

        // Registers only for client resources, so the overlay cache is cleared on a client
        // resource reload and never by server data reloads.
        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new Forget());
    }

    private static final class Forget implements SimpleSynchronousResourceReloadListener {
        /**
         * Fabric identifies each reload listener by this id, so it stays fixed.
         */
        private static final class_2960 ID =
                class_2960.method_60655("dresscode", "overlay_cache");

        @Override
        public class_2960 getFabricId() {
            return ID;
        }

        @Override
        public void method_14491(class_3300 manager) {
            // Cached overlays may point at textures from the old resource set, so they are dropped
            // and rebuilt on next use.
            Overlays.forget();
        }
    }
}
