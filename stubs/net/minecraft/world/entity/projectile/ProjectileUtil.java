// Stand-in of Minecraft: the entity pick along a ray.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
	/** The nearest entity in the area, other than the shooter, whose box the ray enters within the squared distance. */
	public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, double maxDistanceSqr) {
		EntityHitResult best = null;
		double nearest = maxDistanceSqr;
		for (Entity entity : shooter.level().entities) {
			if (entity == shooter || !filter.test(entity) || !entity.getBoundingBox().intersects(area)) continue;
			var hit = entity.getBoundingBox().inflate(entity.getPickRadius()).clip(from, to);
			double distance = hit.isPresent() ? from.distanceToSqr(hit.get()) : nearest;
			if (distance < nearest) {
				nearest = distance;
				best = new EntityHitResult(entity);
			}
		}
		return best;
	}
}
