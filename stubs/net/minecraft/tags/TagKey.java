// Stand-in for Minecraft's TagKey; the stand-in game binds each tag's values in BOUND.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static final Map<TagKey<?>, Set<ResourceLocation>> BOUND = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(ResourceLocation id) {
        // Minecraft resolves tags through the registry, not BOUND.
        return BOUND.getOrDefault(this, Set.of()).contains(id);
    }
}
