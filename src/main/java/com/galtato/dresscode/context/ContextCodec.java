/*
 * Decodes one JSON rule object into a Wardrobe.Rule through a record codec built from validated
 * field codecs. Context ids must be lowercase letters, digits and underscores, and every selector
 * must be a namespace:path id, optionally prefixed by # for a tag. During decoding, optional
 * scalar fields are held as Optional and are unwrapped to null when the Rule is built, while list
 * fields default to empty lists. decode returns a DataResult, so a failed check comes back as an
 * error message.
 */
package com.galtato.dresscode.context;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Runtime decoder for rule files, written as JSON and decoded through a Codec.
 * Optional fields that are absent decode to null on the rule.
 */
public final class ContextCodec {
    private ContextCodec() {
    }

    /** Context ids become texture path segments — keep them path-safe. */
    private static final Codec<String> CONTEXT_ID =
            Codec.STRING.validate(id -> id.matches("[a-z0-9_]+")
                    ? DataResult.success(id)
                    : DataResult.error(() -> "context id '" + id + "' cannot be a texture file name"));

    /**
     * Validation strips a leading # only for the check and returns the original string, so
     * "#minecraft:villages" keeps its #, while "plains" fails because a colon is required.
     */
    private static final Codec<String> SELECTOR =
            Codec.STRING.validate(selector -> {
                // Only one # is removed, so "##a:b" is checked as "#a:b" and fails the pattern.
                var id = selector.startsWith("#")
                        ? selector.substring(1) : selector;
                // The namespace may hold dots and dashes, and the path may also hold slashes, as
                // in "mymod:caves/deep".
                return id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")
                        ? DataResult.success(selector)
                        : DataResult.error(() -> "'" + selector + "' is not a namespaced id or #tag");
            });

    /**
     * The field order in group must match the parameter order of the apply lambda. A missing
     * priority decodes to 0. The rule's exclude Set is written out as a list, and a decoded list
     * becomes a Set again, which drops duplicates.
     */
    public static final Codec<Wardrobe.Rule> RULE = RecordCodecBuilder.create(i -> i.group(
            CONTEXT_ID.fieldOf("id").forGetter(Wardrobe.Rule::id),
            Codec.INT.optionalFieldOf("priority", 0).forGetter(Wardrobe.Rule::priority),
            SELECTOR.optionalFieldOf("dimension").forGetter(r -> Optional.ofNullable(r.dimension())),
            SELECTOR.listOf().optionalFieldOf("structures", List.of()).forGetter(Wardrobe.Rule::structures),
            SELECTOR.listOf().optionalFieldOf("biomes", List.of()).forGetter(Wardrobe.Rule::biomes),
            Codec.INT.optionalFieldOf("min_y").forGetter(r -> Optional.ofNullable(r.minY())),
            Codec.INT.optionalFieldOf("max_y").forGetter(r -> Optional.ofNullable(r.maxY())),
            Codec.BOOL.optionalFieldOf("sky_access").forGetter(r -> Optional.ofNullable(r.skyAccess())),
            SELECTOR.listOf().optionalFieldOf("entities", List.of()).forGetter(Wardrobe.Rule::entities),
            SELECTOR.listOf().optionalFieldOf("exclude", List.of()).forGetter(r -> List.copyOf(r.exclude()))
    ).apply(i, (id, priority, dimension, structures, biomes, minY, maxY, skyAccess, entities, exclude) ->
            new Wardrobe.Rule(id, priority,
                    dimension.orElse(null), structures, biomes,
                    minY.orElse(null), maxY.orElse(null), skyAccess.orElse(null),
                    entities, Set.copyOf(exclude))));

    /** JSON in, failure surfaces as a message instead of a silent miss. */
    public static DataResult<Wardrobe.Rule> decode(JsonElement json) {
        // A bad id, a bad selector or a wrong JSON type all end up as the error of the returned
        // DataResult.
        return RULE.parse(JsonOps.INSTANCE, json);
    }
}
