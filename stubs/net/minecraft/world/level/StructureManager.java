// Stand-in for Minecraft's StructureManager: the structures placed in the level, one piece each.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

public class StructureManager {
    private record Piece(ResourceLocation id, Structure structure, AABB box) {
    }

    private final List<Piece> pieces = new ArrayList<>();

    public void place(ResourceLocation id, Structure structure, AABB box) {
        pieces.add(new Piece(id, structure, box));
    }

    public boolean hasAnyStructureAt(BlockPos pos) {
        return find(pos, piece -> true).isValid();
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        return find(pos, piece -> piece.structure == structure);
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        return find(pos, piece -> tag.contains(piece.id));
    }

    private StructureStart find(BlockPos pos, Predicate<Piece> which) {
        return pieces.stream().filter(p -> which.test(p) && p.box.contains(pos.x(), pos.y(), pos.z()))
                .findFirst().map(p -> new StructureStart(p.structure)).orElse(StructureStart.INVALID_START);
    }
}
