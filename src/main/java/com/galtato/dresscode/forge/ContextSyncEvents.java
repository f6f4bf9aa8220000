package com.galtato.dresscode.forge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The server half of the sync: attach the capability to every mob, and push
 * the stored context to a player the moment a mob enters their tracking range.
 */
@Mod.EventBusSubscriber(modid = "dresscode", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ContextSyncEvents {
    private ContextSyncEvents() {
    }

    @SubscribeEvent
    public static void onAttach(AttachCapabilitiesEvent<Entity> event) {
        // Only mobs carry a context; other entities get no capability.
        if (event.getObject() instanceof Mob) {
            var cap = new SpawnContextCap();
            event.addCapability(SpawnContextCap.ID, cap);
            // Invalidating on entity removal stops stale LazyOptional handles to the capability.
            event.addListener(cap::invalidate);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer
                && event.getTarget() instanceof Mob mob) {
            // Nothing is sent for mobs whose context was never set or is empty.
            var cap = mob.getCapability(SpawnContextCap.CAP).orElse(null);
            if (cap != null && cap.present() && !cap.context().isEmpty()) {
                Net.pushToViewer(viewer, mob, cap.context());
            }
        }
    }
}
