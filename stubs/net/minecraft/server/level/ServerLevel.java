// Stand-in for Minecraft's ServerLevel: a dimension with structures and biomes placed in boxes
// (minecraft:plains elsewhere), sky above y 63, and its server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final StructureManager structures = new StructureManager();
    private final RegistryAccess registries = new RegistryAccess();
    private final List<Map.Entry<AABB, ResourceLocation>> biomes = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public StructureManager structureManager() {
        return structures;
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public boolean canSeeSky(BlockPos pos) {
        // A fixed height rule; Minecraft's canSeeSky checks the blocks above the position.
        return pos.getY() > 63;
    }

    public void fillBiome(AABB box, ResourceLocation biome) {
        biomes.add(Map.entry(box, biome));
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        ResourceLocation biome = ResourceLocation.fromNamespaceAndPath("minecraft", "plains");
        for (var fill : biomes) {
            if (fill.getKey().contains(pos.x(), pos.y(), pos.z())) {
                biome = fill.getValue();
            }
        }
        return new Holder<>(new ResourceKey<>(biome));
    }
}
