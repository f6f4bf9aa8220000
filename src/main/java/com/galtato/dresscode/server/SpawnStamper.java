package com.galtato.dresscode.server;

import com.galtato.dresscode.Attachments;
import com.galtato.dresscode.Config;
import com.galtato.dresscode.context.Wardrobe;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stamps spawned {@link Mob}s with the context their location earns.
 *
 * <p>Two funnels:
 * <ul>
 *   <li>{@link MobSpawnEvent.FinalizeSpawn} — stamps at the spawn position.</li>
 *   <li>{@link EntityJoinLevelEvent} — stamps mobs that join the level without a stamp yet.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "dresscode", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SpawnStamper {

    private SpawnStamper() {}

    // ============
    // Funnel 1: spawn events
    // ============

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Spawns on a level that is not a ServerLevel are ignored; structure and biome lookups
        // need a ServerLevel.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockPos pos = BlockPos.containing(event.getX(), event.getY(), event.getZ());
        stamp(level, event.getEntity(), pos);
    }

    // ============
    // Funnel 2: the net
    // ============

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // EntityJoinLevelEvent also fires for chunk loads and dimension changes, so this net
        // catches mobs that never passed through FinalizeSpawn.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        // Already stamped, or no loaded context could apply to this mob.
        if (Attachments.isStamped(mob) || !worthAsking(mob)) {
            return;
        }

        BlockPos pos = mob.blockPosition();
        // No structure here: stamp right away.
        if (!level.structureManager().hasAnyStructureAt(pos)) {
            stamp(level, mob, pos);
            return;
        }

        // Inside a structure: defer the structure lookups to the server's task queue.
        level.getServer().execute(() -> {
            if (!mob.isRemoved() && !Attachments.isStamped(mob)
                    && mob.level() instanceof ServerLevel lvl) {
                stamp(lvl, mob, mob.blockPosition());
            }
        });
    }

    // ============
    // Stamping
    // ============

    /** Cheap early-out: stamping enabled and some rule might dress this entity type. */
    private static boolean worthAsking(Mob mob) {
        return Config.stampingEnabled() && ContextLoader.wardrobe().mightDress(entityId(mob));
    }

    /**
     * Resolves the context for {@code mob} at {@code pos} and writes it, or "" when none
     * matches. Does nothing when stamping is disabled or no rule might dress the entity type.
     */
    static void stamp(ServerLevel level, Mob mob, BlockPos pos) {
        // Checked again here because the deferred task and FinalizeSpawn reach stamp without
        // passing worthAsking.
        if (!Config.stampingEnabled()) {
            return;
        }

        Wardrobe wardrobe = ContextLoader.wardrobe();
        String entityId = entityId(mob);
        // Mobs no rule mentions are left untouched.
        if (!wardrobe.mightDress(entityId)) {
            return;
        }

        Optional<String> resolved = wardrobe.resolve(
                situation(wardrobe, level, mob, pos, entityId));

        // An empty string marks the mob as checked with no match, which later join events treat as
        // already stamped.
        write(mob, resolved.orElse(""));
    }

    /**
     * Writes the context field. Shared by the automatic stampers and {@code /dresscode dress}.
     */
    static void write(Mob mob, String context) {
        Attachments.write(mob, context);
    }

    // ============
    // Spawn situation
    // ============

    private static Wardrobe.Situation situation(Wardrobe wardrobe, ServerLevel level, Mob mob,
                                                BlockPos pos, String entityId) {
        // id + the entity tag selectors this mob's type belongs to
        Set<String> entitySelectors = new LinkedHashSet<>();
        // The plain entity id goes first, so rules can match the id and its tag selectors alike.
        entitySelectors.add(entityId);
        for (String selector : wardrobe.entityTagSelectors()) {
            ResourceLocation tag = tagId(selector);
            // Selectors that do not parse as ids are skipped instead of failing the stamp.
            if (tag != null && mob.getType().is(TagKey.create(Registries.ENTITY_TYPE, tag))) {
                entitySelectors.add(selector);
            }
        }

        return new Wardrobe.Situation(
                entityId,
                entitySelectors,
                level.dimension().location().toString(),
                structuresAt(wardrobe, level, pos, entityId),
                biomesAt(wardrobe, level, pos, entityId),
                pos.getY(),
                // Only check the sky when some rule needs sky access.
                wardrobe.needsSkyAccess() && level.canSeeSky(pos));
    }

    /**
     * Which of the structure selectors this entity's rules mention have a structure piece
     * at the spawn position.
     */
    private static Set<String> structuresAt(Wardrobe wardrobe, ServerLevel level, BlockPos pos,
                                            String entityId) {
        // Only selectors the entity's rules name are tested, so unrelated structures cost nothing.
        Set<String> selectors = wardrobe.structureSelectors(entityId);
        if (selectors.isEmpty()) {
            return Set.of();
        }

        Set<String> present = new LinkedHashSet<>();
        for (String selector : selectors) {
            boolean tag = selector.startsWith("#");
            // A leading "#" marks a tag selector; tagId strips it before parsing.
            ResourceLocation id = tag ? tagId(selector) : ResourceLocation.tryParse(selector);
            if (id == null) {
                continue;
            }

            boolean inside;
            if (tag) {
                inside = level.structureManager().getStructureWithPieceAt(
                        pos, TagKey.create(Registries.STRUCTURE, id)).isValid();
            } else {
                var registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
                // An id missing from the structure registry counts as not inside, not as an error.
                Structure structure = registry.get(id);
                inside = structure != null
                        && level.structureManager().getStructureWithPieceAt(pos, structure).isValid();
            }
            if (inside) {
                present.add(selector);
            }
        }
        return present;
    }

    private static Set<String> biomesAt(Wardrobe wardrobe, ServerLevel level, BlockPos pos, String entityId) {
        Set<String> selectors = wardrobe.biomeSelectors(entityId);
        if (selectors.isEmpty()) {
            return Set.of();
        }
        Holder<Biome> here = level.getBiome(pos);
        Set<String> present = new LinkedHashSet<>();
        for (String selector : selectors) {
            if (selector.startsWith("#")) {
                ResourceLocation tag = tagId(selector);
                if (tag != null && here.is(TagKey.create(Registries.BIOME, tag))) {
                    present.add(selector);
                }
            } else if (here.unwrapKey().map(k -> k.location().toString().equals(selector)).orElse(false)) {
                present.add(selector);
            }
        }
        return present;
    }

    private static ResourceLocation tagId(String selector) {
        // Expects a leading "#"; the first character is dropped whatever it is.
        return ResourceLocation.tryParse(selector.substring(1));
    }

    static String entityId(Entity entity) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
    }
}
