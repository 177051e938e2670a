// Stand-in of Minecraft: an axis-aligned box and its ray clip.
package net.minecraft.world.phys;

import java.util.Optional;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	public AABB expandTowards(Vec3 v) {
		return new AABB(minX + Math.min(0, v.x()), minY + Math.min(0, v.y()), minZ + Math.min(0, v.z()),
			maxX + Math.max(0, v.x()), maxY + Math.max(0, v.y()), maxZ + Math.max(0, v.z()));
	}

	public AABB inflate(double d) {
		return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
	}

	public boolean intersects(AABB o) {
		return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
	}

	/** The point where the segment from..to first enters the box, if it does. */
	public Optional<Vec3> clip(Vec3 from, Vec3 to) {
		double[] start = {from.x(), from.y(), from.z()}, end = {to.x(), to.y(), to.z()};
		double[] min = {minX, minY, minZ}, max = {maxX, maxY, maxZ};
		double enter = 0, exit = 1;
		for (int axis = 0; axis < 3; axis++) {
			double d = end[axis] - start[axis];
			if (d == 0) {
				if (start[axis] < min[axis] || start[axis] > max[axis]) return Optional.empty();
				continue;
			}
			double t1 = (min[axis] - start[axis]) / d, t2 = (max[axis] - start[axis]) / d;
			enter = Math.max(enter, Math.min(t1, t2));
			exit = Math.min(exit, Math.max(t1, t2));
		}
		if (enter > exit) return Optional.empty();
		return Optional.of(new Vec3(start[0] + (end[0] - start[0]) * enter, start[1] + (end[1] - start[1]) * enter, start[2] + (end[2] - start[2]) * enter));
	}
}
