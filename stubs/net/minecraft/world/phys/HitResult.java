// Stand-in for Minecraft's HitResult: a ray that hit nothing.
package net.minecraft.world.phys;

public class HitResult {
}
