package com.galtato.dresscode.forge;

import com.galtato.dresscode.Attachments;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * This is the client end of SyncSpawnContext: it stores the synced context on the matching client
 * entity.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientContextApply {

    private ClientContextApply() {}

    public static void apply(SyncSpawnContext packet) {
        // Forge's consumerMainThread already runs this on the client thread, and the packet was
        // decoded in the order SyncSpawnContext.encode wrote it. The world or the entity may be
        // gone by then, hence both null checks.
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return;
        // The id is the entity's network id. A mob the client does not track is skipped without
        // error.
        Entity entity = client.level.getEntity(packet.entityId());
        if (entity != null) {
            Attachments.acceptFromServer(entity, packet.context());
        }
    }
}
