// Stand-in for Minecraft's StructureStart: the structure found at a position, if any.
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;

public record StructureStart(@Nullable Structure structure) {
    public static final StructureStart INVALID_START = new StructureStart(null);

    public boolean isValid() {
        return structure != null;
    }
}
