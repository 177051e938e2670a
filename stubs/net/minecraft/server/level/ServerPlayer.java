// Stand-in of Minecraft: a player; here the same object serves the client and the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ServerPlayer extends LivingEntity {
	private static final EntityType PLAYER = new EntityType("Player", 0.6f, 1.8f);
	public boolean disconnected;

	public ServerPlayer(Level level) {
		super(PLAYER, level);
	}

	public boolean hasDisconnected() {
		return disconnected;
	}
}
