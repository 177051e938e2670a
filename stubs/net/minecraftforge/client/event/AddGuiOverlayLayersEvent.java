// Stand-in of Forge: posted once so that mods add their HUD layers.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record AddGuiOverlayLayersEvent(ForgeLayeredDraw layers) {
	public static final EventBus<AddGuiOverlayLayersEvent> BUS = new EventBus<>();

	public ForgeLayeredDraw getLayeredDraw() {
		return layers;
	}
}
