// Stand-in of Minecraft: the main render target and the frame's render state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.renderpearl.api.GpuFormat;

import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class GameRenderer {
	/**
	 * Never resized, unlike the game's main target, which follows the window size.
	 */
	private final RenderTarget main = new TextureTarget("Main", 854, 480, GpuFormat.RGBA8_UNORM, GpuFormat.D32_FLOAT);
	private final State state = new State();
	private final FeatureRenderDispatcher features = new FeatureRenderDispatcher();

	public static final class State {
		public final LevelState levelRenderState = new LevelState();
	}

	public static final class LevelState {
		public final CameraRenderState cameraRenderState = new CameraRenderState();
	}

	public RenderTarget mainRenderTarget() {
		return main;
	}

	public State gameRenderState() {
		return state;
	}

	public FeatureRenderDispatcher featureRenderDispatcher() {
		return features;
	}
}
