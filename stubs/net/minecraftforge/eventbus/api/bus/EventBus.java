// Stand-in of Forge: an event's bus, and the cancellable kind whose listeners return true to cancel.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class EventBus<T> {
	private final List<Consumer<T>> listeners = new ArrayList<>();

	public void addListener(Consumer<T> listener) {
		listeners.add(listener);
	}

	public T post(T event) {
		listeners.forEach(listener -> listener.accept(event));
		return event;
	}

	public static final class Cancellable<T> {
		private final List<Predicate<T>> listeners = new ArrayList<>();

		public void addListener(Predicate<T> listener) {
			listeners.add(listener);
		}

		/** True when a listener cancelled the event; the later ones are not called. */
		public boolean post(T event) {
			return listeners.stream().anyMatch(listener -> listener.test(event));
		}
	}
}
