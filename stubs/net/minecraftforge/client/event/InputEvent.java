// Stand-in of Forge: input events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Keeps only the vertical delta; Forge's event also has the mouse position and button states.
 */
public final class InputEvent {
	public record MouseScrollingEvent(double getDeltaY) {
		public static final EventBus.Cancellable<MouseScrollingEvent> BUS = new EventBus.Cancellable<>();
	}
}
