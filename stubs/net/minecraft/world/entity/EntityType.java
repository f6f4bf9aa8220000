// Stand-in for Minecraft's EntityType: the kinds of entity the stand-in game knows, registered by id.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new);
    public static final EntityType<Mob> CREEPER = register("creeper", Mob::new);
    public static final EntityType<Mob> SPIDER = register("spider", Mob::new);
    public static final EntityType<Mob> VILLAGER = register("villager", Mob::new);
    public static final EntityType<Mob> WITCH = register("witch", Mob::new);
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new);
    /**
     * Here create builds a ServerPlayer, where Minecraft's player type creates nothing from
     * create.
     */
    public static final EntityType<ServerPlayer> PLAYER = register("player", ServerPlayer::new);

    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", id),
                new EntityType<>(factory));
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tag.contains(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
