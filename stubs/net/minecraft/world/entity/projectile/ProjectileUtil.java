// Stand-in for Minecraft's ProjectileUtil: the view ray against each entity's 0.6 x 1.8 x 0.6 box.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /**
     * Tests entities only, where Minecraft's version also traces blocks, which can stop the ray
     * first.
     */
    public static HitResult getHitResultOnViewVector(Entity viewer, Predicate<Entity> filter, double reach) {
        Vec3 eye = viewer.getEyePosition();
        Vec3 look = viewer.getViewVector();
        Entity hit = null;
        double nearest = reach;
        for (Entity entity : viewer.level().getEntities()) {
            if (entity == viewer || !filter.test(entity)) {
                continue;
            }
            double[] from = {eye.x(), eye.y(), eye.z()}, along = {look.x(), look.y(), look.z()};
            // Every entity gets the same box here, where Minecraft uses each entity's own bounding
            // box.
            double[] min = {entity.getX() - 0.3, entity.getY(), entity.getZ() - 0.3};
            double[] max = {entity.getX() + 0.3, entity.getY() + 1.8, entity.getZ() + 0.3};
            double enter = 0, exit = nearest;
            for (int i = 0; i < 3; i++) {
                double t1 = (min[i] - from[i]) / along[i], t2 = (max[i] - from[i]) / along[i];
                if (along[i] == 0 && (from[i] < min[i] || from[i] > max[i])) {
                    enter = Double.MAX_VALUE;
                } else if (along[i] != 0) {
                    enter = Math.max(enter, Math.min(t1, t2));
                    exit = Math.min(exit, Math.max(t1, t2));
                }
            }
            if (enter <= exit) {
                hit = entity;
                nearest = enter;
            }
        }
        return hit == null ? new HitResult() : new EntityHitResult(hit);
    }
}
