// Stand-in of Forge: the events that set up the frame's view.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ViewportEvent {
	public static final class ComputeFov {
		public static final EventBus<ComputeFov> BUS = new EventBus<>();
		private double fov;

		public ComputeFov(double fov) {
			this.fov = fov;
		}

		public double getFOV() {
			return fov;
		}

		public void setFOV(double fov) {
			this.fov = fov;
		}
	}
}
