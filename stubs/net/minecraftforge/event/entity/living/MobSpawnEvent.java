// Stand-in for Forge's MobSpawnEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class MobSpawnEvent {
    /**
     * Has no spawn type, difficulty or cancellation, unlike Forge's event.
     */
    public static class FinalizeSpawn {
        private final Mob mob;
        private final Level level;
        private final double x, y, z;

        public FinalizeSpawn(Mob mob, Level level, double x, double y, double z) {
            this.mob = mob;
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Mob getEntity() {
            return mob;
        }

        public Level getLevel() {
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
    }
}
