// Stand-in for Forge's PacketDistributor: which players a message reaches.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> List.copyOf(e.trackedBy));
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(T target) {
        return new PacketTarget(players.apply(target));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
