// Stand-in for Minecraft's AABB: a box, min inclusive, max exclusive.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public static AABB ofSize(Vec3 center, double xs, double ys, double zs) {
        return new AABB(center.x() - xs / 2, center.y() - ys / 2, center.z() - zs / 2,
                center.x() + xs / 2, center.y() + ys / 2, center.z() + zs / 2);
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }
}
