package com.galtato.dresscode.forge;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Server-to-client message carrying the spawn context of one entity.
 */
public record SyncSpawnContext(int entityId, String context) {
    /** Context ids are texture file names - a short string by construction. */
    private static final int MAX_LENGTH = 128;

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(entityId);
        buf.writeUtf(context, MAX_LENGTH);
    }

    public static SyncSpawnContext decode(FriendlyByteBuf buf) {
        return new SyncSpawnContext(buf.readVarInt(), buf.readUtf(MAX_LENGTH));
    }
}
