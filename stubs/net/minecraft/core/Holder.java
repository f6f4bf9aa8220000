// Stand-in for Minecraft's Holder: a registry entry known by its key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key) {
    public boolean is(TagKey<T> tag) {
        return tag.contains(key.location());
    }

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.of(key);
    }
}
