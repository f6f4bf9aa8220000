/*
 * Sends an entity's spawn_context string to players on CHANNEL. register makes a newly tracking
 * player get the stored value, and publish pushes a value to everyone already tracking the entity;
 * both go through send.
 */
package com.galtato.dresscode.server;

import com.galtato.dresscode.Attachments;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

// Replicates the spawn_context attachment to clients via a custom packet when they start tracking an entity or on publish.
public final class ContextSync {

    public static final class_2960 CHANNEL = new class_2960("dresscode", "spawn_context");

    private ContextSync() {}

    public static void register() {
        // Entities with no stored context produce no packet.
        EntityTrackingEvents.START_TRACKING.register((tracked, watcher) -> {
            String context = tracked.getAttached(Attachments.SPAWN_CONTEXT);
            if (context != null) {
                send(watcher, tracked, context);
            }
        });
    }

    public static void publish(class_1297 entity, String context) {
        // Returns early when field_9236 of the entity's method_37908 is set, so nothing is sent
        // from that side.
        if (entity.method_37908().field_9236) return;
        for (class_3222 watcher : PlayerLookup.tracking(entity)) {
            send(watcher, entity, context);
        }
    }

    private static void send(class_3222 recipient, class_1297 entity, String context) {
        // Players who cannot receive on CHANNEL are skipped without error.
        if (!ServerPlayNetworking.canSend(recipient, CHANNEL)) return;
        class_2540 buffer = new class_2540(Unpooled.buffer());
        // Write order is the wire format: the method_5628 value first, then the context, and a
        // receiver must read them in that order.
        buffer.method_10804(entity.method_5628());
        buffer.method_10814(context);
        ServerPlayNetworking.send(recipient, CHANNEL, buffer);
    }
}
