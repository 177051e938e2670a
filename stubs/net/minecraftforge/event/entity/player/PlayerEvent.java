// Stand-in of Forge: server-side player events.
package net.minecraftforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class PlayerEvent {
	/**
	 * getEntity gives a ServerPlayer here, while Forge's event gives a Player.
	 */
	public record PlayerLoggedOutEvent(ServerPlayer getEntity) {
		public static final EventBus<PlayerLoggedOutEvent> BUS = new EventBus<>();
	}
}
