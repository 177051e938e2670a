// Stand-in of Minecraft: an entity with a position, a view direction and a box.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private static int nextId;
	private final int id = ++nextId;
	private final UUID uuid = UUID.randomUUID();
	private final EntityType type;
	private final Level level;
	public Vec3 position = new Vec3(0, 0, 0);
	public Vec3 look = new Vec3(0, 0, 1);
	public boolean alive = true;
	public boolean spectator;

	public Entity(EntityType type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public boolean isAlive() {
		return alive;
	}

	public boolean isSpectator() {
		return spectator;
	}

	public float getPickRadius() {
		return 0f;
	}

	public Component getDisplayName() {
		return Component.literal(type.name);
	}

	public AABB getBoundingBox() {
		double half = type.width / 2;
		return new AABB(position.x() - half, position.y(), position.z() - half, position.x() + half, position.y() + type.height, position.z() + half);
	}

	public Vec3 getEyePosition() {
		return position.add(new Vec3(0, type.height * 0.85, 0));
	}

	public Vec3 getEyePosition(float partialTick) {
		// partialTick is ignored; the game interpolates from the previous tick's position.
		return getEyePosition();
	}

	public Vec3 getViewVector(float partialTick) {
		// A fixed look vector, where the game builds it from interpolated pitch and yaw.
		return look;
	}

	public double distanceToSqr(Entity other) {
		return position.distanceToSqr(other.position);
	}
}
