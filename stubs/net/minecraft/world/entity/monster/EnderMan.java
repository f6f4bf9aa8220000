// Stand-in for Minecraft's EnderMan: it carries no block and is never creepy here.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderMan extends Mob {
    public EnderMan(EntityType<EnderMan> type, Level level) {
        super(type, level);
    }

    @Nullable
    public Object getCarriedBlock() {
        // Always null here; Minecraft returns the carried block state.
        return null;
    }

    public boolean isCreepy() {
        return false;
    }
}
