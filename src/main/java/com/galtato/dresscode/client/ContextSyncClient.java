package com.galtato.dresscode.client;

import com.galtato.dresscode.Attachments;
import com.galtato.dresscode.server.ContextSync;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;

@Environment(EnvType.CLIENT)
public final class ContextSyncClient {

    private ContextSyncClient() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ContextSync.CHANNEL, (client, handler, buffer, responseSender) -> {
            // The read order must match ContextSync.send: a varint entity id first, then the
            // string; swapping either side breaks decoding.
            int entityId = buffer.method_10816();
            String context = buffer.method_19772();
            // The network thread may not touch the world, so the update runs on the client thread;
            // world or entity may be gone by then, hence both null checks.
            client.execute(() -> {
                if (client.field_1687 == null) return;
                class_1297 entity = client.field_1687.method_8469(entityId);
                if (entity != null) {
                    entity.setAttached(Attachments.SPAWN_CONTEXT, context);
                }
            });
        });
    }
}
