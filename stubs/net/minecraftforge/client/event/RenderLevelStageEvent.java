// Stand-in of Forge: the level render stages; AfterLevel comes once the level is drawn, before the HUD.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public final class RenderLevelStageEvent {
	public record AfterLevel(float getPartialTick) {
		public static final EventBus<AfterLevel> BUS = new EventBus<>();
	}
}
