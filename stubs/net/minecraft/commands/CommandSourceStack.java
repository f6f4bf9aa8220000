// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final int permission;
    private final Consumer<String> output;

    public CommandSourceStack(Entity entity, ServerLevel level, int permission, Consumer<String> output) {
        this.entity = entity;
        this.level = level;
        this.permission = permission;
        this.output = output;
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return new Vec3(entity.getX(), entity.getY(), entity.getZ());
    }

    public ServerLevel getLevel() {
        return level;
    }

    /**
     * The broadcast flag is ignored; vanilla may also tell other operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.accept("FAILED: " + message.getString());
    }
}
