// Stand-in of Forge: the client's connection events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ClientPlayerNetworkEvent {
	public record LoggingOut() {
		public static final EventBus<LoggingOut> BUS = new EventBus<>();
	}
}
