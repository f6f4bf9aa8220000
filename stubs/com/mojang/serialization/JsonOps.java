// Stand-in for Mojang's DataFixerUpper: a marker for JSON input to Codec.parse.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
