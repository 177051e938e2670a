// Stand-in of Forge: posted before the camera turns, starting from the player's smooth camera option.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public final class CalculatePlayerTurnEvent {
	public static final EventBus<CalculatePlayerTurnEvent> BUS = new EventBus<>();
	private boolean cinematic;

	public CalculatePlayerTurnEvent(boolean cinematic) {
		this.cinematic = cinematic;
	}

	public boolean getCinematicCameraEnabled() {
		return cinematic;
	}

	public void setCinematicCameraEnabled(boolean cinematic) {
		this.cinematic = cinematic;
	}
}
