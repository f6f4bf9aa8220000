/*
 * Registers SpawnContextCap with Forge's capability system when the mod bus fires
 * RegisterCapabilitiesEvent, so the capability can be looked up on entities it is attached to.
 */
package com.galtato.dresscode.forge;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Registers the per-entity capability on the mod bus. */
@Mod.EventBusSubscriber(modid = "dresscode", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CapabilityRegistration {
    private CapabilityRegistration() {
    }

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(SpawnContextCap.class);
    }
}
