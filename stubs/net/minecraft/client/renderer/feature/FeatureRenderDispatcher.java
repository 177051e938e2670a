// Stand-in of Minecraft: draws what was submitted into a pass's target.
package net.minecraft.client.renderer.feature;

import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class FeatureRenderDispatcher {
	public record PreparedFrame(List<EntityRenderState> entities) implements AutoCloseable {
		public void close() {
		}
	}

	public PreparedFrame prepareFrame(SubmitNodeStorage submits) {
		return new PreparedFrame(List.copyOf(submits.entities));
	}

	public static void renderAllFeatures(RenderPass pass, PreparedFrame frame) {
		// Adds the states to the target's list, where the game draws them.
		pass.target().drawn.addAll(frame.entities());
	}
}
