// Stand-in for Mojang's DataFixerUpper: a working replacement of Codec, decoding JSON only.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.*;
import java.util.function.Function;

public interface Codec<A> {
    DataResult<A> decode(JsonElement input);

    Codec<String> STRING = in -> in.isJsonPrimitive() && in.getAsJsonPrimitive().isString()
            ? DataResult.success(in.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    Codec<Boolean> BOOL = in -> in.isJsonPrimitive() && in.getAsJsonPrimitive().isBoolean()
            ? DataResult.success(in.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + in);
    Codec<Integer> INT = in -> in.isJsonPrimitive() && in.getAsJsonPrimitive().isNumber()
            && in.getAsDouble() == in.getAsInt()
            ? DataResult.success(in.getAsInt()) : DataResult.error(() -> "Not an int: " + in);

    /**
     * The ops argument is ignored and input is read as JSON; DataFixerUpper's parse decodes
     * through the given ops.
     */
    default DataResult<A> parse(JsonOps ops, JsonElement input) {
        return decode(input);
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return in -> decode(in).flatMap(check);
    }

    default MapCodec<A> fieldOf(String name) {
        return o -> o.has(name) ? decode(o.get(name)).prefix(name)
                : DataResult.error(() -> "No key " + name + " in " + o);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return o -> o.has(name) && !o.get(name).isJsonNull()
                ? decode(o.get(name)).map(Optional::of).prefix(name)
                : DataResult.success(Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return o -> optionalFieldOf(name).decode(o).map(v -> v.orElse(defaultValue));
    }

    default Codec<List<A>> listOf() {
        return in -> {
            if (!in.isJsonArray()) {
                return DataResult.error(() -> "Not a JSON array: " + in);
            }
            DataResult<List<A>> out = DataResult.success(new ArrayList<>());
            for (JsonElement e : in.getAsJsonArray()) {
                out = out.flatMap(l -> decode(e).map(a -> {
                    l.add(a);
                    return l;
                }));
            }
            return out.map(List::copyOf);
        };
    }
}
