/*
 * Holds one context string per mob, with a present flag that tells "never set" apart from a value
 * that is set but empty. set stores a value and reports whether it changed. serializeNBT writes
 * the key only when present, and deserializeNBT restores it only when the key exists, so an unset
 * capability stays unset across saves. getCapability exposes this instance through a LazyOptional,
 * which invalidate ends.
 */
package com.galtato.dresscode.forge;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * The per-entity carrier: one context string, attached to every Mob.
 */
public final class SpawnContextCap implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<SpawnContextCap> CAP =
            CapabilityManager.get(new CapabilityToken<>() {
            });
    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dresscode", "spawn_context");

    private static final String VALUE = "context";

    private final LazyOptional<SpawnContextCap> self = LazyOptional.of(() -> this);
    private String context = "";
    private boolean present;

    public boolean present() {
        return present;
    }

    public String context() {
        return context;
    }

    /** @return true when the value changed or was not set before. */
    public boolean set(String value) {
        // For a fresh capability, set("") returns true because present is false, and calling
        // set("cave") twice returns true and then false.
        var changed = !present || !context.equals(value);
        this.context = value;
        this.present = true;
        return changed;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Returns this instance only when CAP is requested; side is ignored.
        return CAP.orEmpty(cap, self);
    }

    public void invalidate() {
        self.invalidate();
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        var tag = new CompoundTag();
        if (present) {
            tag.putString(VALUE, context);
        }
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        // When the key is missing, context stays "" and present stays false.
        if (tag.contains(VALUE)) {
            context = tag.getString(VALUE);
            present = true;
        }
    }
}
