/*
 * Defines the mod's optional network channel and its one clientbound message, SyncSpawnContext,
 * which carries an entity's network id and its context string. register wires the encoder and
 * decoder and passes received messages to ClientContextSink on the client main thread.
 * pushToTrackers sends to every player tracking the entity, and pushToViewer sends to a single
 * player, as ContextSyncEvents does when a player starts tracking a mob.
 */
package com.galtato.dresscode.forge;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/** The mod's network channel: entity id -> context, server to client. */
public final class Net {

    private Net() {
    }

    private static final int PROTOCOL = 1;

    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("dresscode", "sync"))
            .networkProtocolVersion(PROTOCOL)
            // the channel may be absent on the other side
            .optional()
            .simpleChannel();

    public static void register() {
        // Discriminator 0 identifies this message on the channel, so another message type would
        // need a different index.
        CHANNEL.messageBuilder(SyncSpawnContext.class, 0)
                .direction(PacketFlow.CLIENTBOUND)
                .encoder(SyncSpawnContext::encode)
                .decoder(SyncSpawnContext::decode)
                .consumerMainThread((msg, ctx) -> {
                    ClientContextSink.accept(msg);
                    // The packet is marked handled even when the sink skips it off the client.
                    ctx.setPacketHandled(true);
                })
                .add();
    }

    public static void pushToTrackers(Entity entity, String context) {
        // getId is the runtime network id, which the client matches against the entities it has
        // loaded.
        CHANNEL.send(new SyncSpawnContext(entity.getId(), context),
                PacketDistributor.TRACKING_ENTITY.with(entity));
    }

    public static void pushToViewer(ServerPlayer viewer, Entity subject, String context) {
        CHANNEL.send(new SyncSpawnContext(subject.getId(), context),
                PacketDistributor.PLAYER.with(viewer));
    }
}
