// Stand-in for Minecraft's Entity with Forge's capabilities: id, type, level, position and look,
// the capabilities and removal listeners the stand-in game attaches, and the players tracking it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    private static int lastId;
    public final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    public final List<Runnable> removalListeners = new ArrayList<>();
    public final Set<ServerPlayer> trackedBy = new LinkedHashSet<>();
    private final EntityType<?> type;
    private final Level level;
    private int id = ++lastId;
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public double distanceToSqr(Vec3 pos) {
        return new Vec3(x, y, z).distanceToSqr(pos);
    }

    public Vec3 getEyePosition() {
        // The eye height is fixed at 1.62 for every entity, where Minecraft uses each entity's own
        // eye height.
        return new Vec3(x, y + 1.62, z);
    }

    public Vec3 getViewVector() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isInvisible() {
        // Always false here, where Minecraft reads the entity's invisible flag.
        return false;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        level.getEntities().remove(this);
        removalListeners.forEach(Runnable::run);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        if (!cap.isRegistered()) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, null);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    /**
     * Writes only the ForgeCaps compound, where Minecraft also saves position, motion, rotation
     * and the rest of the entity's data.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag saveWithoutId(CompoundTag tag) {
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((id, provider) -> {
            if (provider instanceof ICapabilitySerializable serializable) {
                caps.put(id.toString(), (CompoundTag) serializable.serializeNBT(null));
            }
        });
        tag.put("ForgeCaps", caps);
        return tag;
    }

    /**
     * Reads only ForgeCaps and ignores the other entity data in the tag, unlike Minecraft.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag) {
        CompoundTag caps = tag.getCompound("ForgeCaps");
        capabilities.forEach((id, provider) -> {
            if (provider instanceof ICapabilitySerializable serializable && caps.contains(id.toString())) {
                serializable.deserializeNBT(null, caps.getCompound(id.toString()));
            }
        });
    }
}
