// Stand-in of Forge: posted once so that mods add their key mappings to the Controls list.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
	public static final EventBus<RegisterKeyMappingsEvent> BUS = new EventBus<>();

	public void register(KeyMapping mapping) {
		mappings.add(mapping);
	}
}
