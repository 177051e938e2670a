// Stand-in of Minecraft: where a ray stopped, and on what.
package net.minecraft.world.phys;

public record HitResult(Type getType, Vec3 getLocation) {
	public enum Type { MISS, BLOCK }
}
