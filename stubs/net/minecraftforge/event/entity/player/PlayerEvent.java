// Stand-in for Forge's PlayerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class PlayerEvent {
    public static class StartTracking {
        private final LivingEntity player;
        private final Entity target;

        public StartTracking(LivingEntity player, Entity target) {
            this.player = player;
            this.target = target;
        }

        /**
         * Typed as LivingEntity here; Forge's getEntity returns a Player.
         */
        public LivingEntity getEntity() {
            return player;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
