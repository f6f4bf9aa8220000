package com.galtato.dresscode.forge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * The client end of the sync: hands a received packet to the client-side
 * apply code, but only when running on the client.
 */
public final class ClientContextSink {
    /**
     * A static holder; never instantiated.
     */
    private ClientContextSink() {
    }

    /** Routes one synced entry to the client apply path. */
    public static void accept(SyncSpawnContext packet) {
        // The dist check keeps client-only classes from being touched on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientContextApply.apply(packet);
        }
    }
}
