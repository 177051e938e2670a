// Stand-in of Forge: the HUD's named layers, drawn in order, with named sub-stacks drawn after them.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class ForgeLayeredDraw {
	public static final Identifier POST_SLEEP_STACK = Identifier.fromNamespaceAndPath("minecraft", "post_sleep");
	public static final Identifier SUBTITLE_OVERLAY = Identifier.fromNamespaceAndPath("minecraft", "subtitle_overlay");

	public interface Layer {
		void render(GuiGraphicsExtractor ctx, Ticks ticks);
	}

	public record Ticks(float partialTick) {
		/**
		 * The flag is ignored here, unlike Minecraft's delta tracker, which uses it to choose
		 * between the paused and running partial tick.
		 */
		public float getGameTimeDeltaPartialTick(boolean runsNormally) {
			return partialTick;
		}
	}

	public final List<Identifier> names = new ArrayList<>();
	private final List<Layer> layers = new ArrayList<>();
	private final Map<Identifier, ForgeLayeredDraw> stacks = new LinkedHashMap<>();

	public ForgeLayeredDraw add(Identifier name, Layer layer) {
		names.add(name);
		layers.add(layer);
		return this;
	}

	public ForgeLayeredDraw addStack(Identifier name, ForgeLayeredDraw stack) {
		stacks.put(name, stack);
		return this;
	}

	public ForgeLayeredDraw addAbove(Identifier name, Identifier below, Layer layer) {
		int index = names.indexOf(below);
		if (index < 0) throw new IllegalArgumentException("No layer " + below);
		names.add(index + 1, name);
		layers.add(index + 1, layer);
		return this;
	}

	public Optional<ForgeLayeredDraw> locateStack(Identifier name) {
		return Optional.ofNullable(stacks.get(name));
	}

	public void render(GuiGraphicsExtractor ctx, Ticks ticks) {
		layers.forEach(layer -> layer.render(ctx, ticks));
		stacks.values().forEach(stack -> stack.render(ctx, ticks));
	}
}
