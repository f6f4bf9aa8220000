// Stand-in for Minecraft's ResourceKey: the id of a registry or of one of its entries.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
