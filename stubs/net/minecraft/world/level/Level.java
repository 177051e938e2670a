// Stand-in of Minecraft: a level of entities and solid one-block cubes, shared here by the client
// and the integrated server.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
	public final List<Entity> entities = new ArrayList<>();
	private final List<AABB> blocks = new ArrayList<>();
	private final MinecraftServer server;

	public Level(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public void setSolid(int x, int y, int z) {
		blocks.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
	}

	public Entity getEntity(int id) {
		return entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
	}

	/** The nearest solid block on the ray, or a miss at its end. */
	public HitResult clip(ClipContext context) {
		HitResult result = new HitResult(HitResult.Type.MISS, context.to());
		double nearest = Double.POSITIVE_INFINITY;
		for (AABB block : blocks) {
			var hit = block.clip(context.from(), context.to());
			double distance = hit.isPresent() ? context.from().distanceToSqr(hit.get()) : nearest;
			if (distance < nearest) {
				nearest = distance;
				result = new HitResult(HitResult.Type.BLOCK, hit.get());
			}
		}
		return result;
	}
}
