// Stand-in of Forge: posted once so that mods hear of client resource reloads.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record RegisterClientReloadListenersEvent(List<ResourceManagerReloadListener> listeners) {
	public static final EventBus<RegisterClientReloadListenersEvent> BUS = new EventBus<>();

	public void registerReloadListener(ResourceManagerReloadListener listener) {
		listeners.add(listener);
	}
}
