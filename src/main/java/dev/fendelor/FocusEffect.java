/*
 * Draws a zoom focus effect in two steps: capture records the focused entity's render state each
 * frame, and render draws that state alone into an off-screen mask target sized like the main
 * target. Render then runs the focus post chain, with both the main and the mask targets imported
 * into a frame graph. The snapshot, the mask and the failure flag are static state shared by these
 * calls. Capture has to run before render in a frame, because render does nothing while no
 * snapshot exists. A resource reload frees the mask and re-enables rendering after a failure.
 */
package dev.fendelor;

import com.mojang.blaze3d.framegraph.FrameGraphBuilder;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.blaze3d.resource.ResourceHandle;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;

import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

/** Two-phase effect: entity extraction, then the dedicated vanilla post chain. */
public final class FocusEffect {
	/**
	 * Post chain identifier, looked up in the shader manager on every render call.
	 */
	private static final Identifier EFFECT =
		Identifier.fromNamespaceAndPath("player_camera_zoom", "focus");
	/** Extra post chain target holding the rendered entity mask. */
	private static final Identifier MASK =
		Identifier.fromNamespaceAndPath("player_camera_zoom", "mask");
	private static EntityRenderState snapshot;
	private static RenderTarget mask;
	/**
	 * Set by any exception in render and checked at its start, so a broken effect stops after one
	 * logged error instead of failing every frame; only the reload listener clears it.
	 */
	private static boolean failed;

	private FocusEffect() {
	}

	/** Releases the mask and cached loot data whenever resources reload. */
	public static void register() {
		RegisterClientReloadListenersEvent.BUS.addListener(event -> event.registerReloadListener(
			(ResourceManagerReloadListener) resources -> {
				// Dropping the mask here forces render to allocate a fresh target on its next
				// call.
				close();
				failed = false;
				LootInsight.clear();
			}));
	}

	/** Updates the focus target and captures its render state only while the player is zooming. */
	public static void capture(float partialTick) {
		FocusTarget.update(partialTick);
		// Cleared first so that a frame without a valid focus target, or without zoom, never
		// reuses the previous entity's state.
		snapshot = null;
		if (FocusTarget.entity == null || !FendeLor.isZooming()) return;
		snapshot = Minecraft.getInstance().getEntityRenderDispatcher()
			.getRenderer(FocusTarget.entity)
			.createRenderState(FocusTarget.entity, partialTick);
		// Shadow, name tag and outline are removed so that only the entity's own model is drawn
		// into the mask.
		snapshot.shadowPieces.clear();
		snapshot.shadowRadius = 0f;
		snapshot.nameTag = null;
		snapshot.outlineColor = 0;
	}

	private static void close() {
		if (mask != null) {
			mask.destroyBuffers();
			mask = null;
		}
		snapshot = null;
	}

	/** Renders the captured entity into the mask target, then runs the focus post chain. */
	public static void render() {
		Minecraft client = Minecraft.getInstance();
		if (snapshot == null || !FendeLor.isZooming() || failed
				|| client.gui.hud.isHidden()) return;
		GameRenderer renderer = client.gameRenderer;
		RenderTarget main = renderer.mainRenderTarget();
		// Tracks whether the model-view push below still needs a pop, so the finally block pops
		// exactly once even when an exception hits between the push and the normal pop.
		boolean matrixPushed = false;
		try {
			// The mask follows the main target's size; after a window resize, for example, the old
			// buffers are destroyed and a new target is allocated at the new width and height.
			if (mask == null || mask.width != main.width || mask.height != main.height) {
				if (mask != null) mask.destroyBuffers();
				mask = new TextureTarget("Player Camera Zoom entity mask",
					main.width, main.height, GpuFormat.RGBA8_UNORM, GpuFormat.D32_FLOAT);
			}
			// Every frame starts from a mask with zero color and a depth of 0, so pixels the
			// entity does not cover stay empty.
			RenderSystem.getDevice().createCommandEncoder()
				.clearColorAndDepthTextures(mask.getColorTexture(),
					new Vector4f(0f), mask.getDepthTexture(), 0d);
			CameraRenderState camera = renderer.gameRenderState().levelRenderState.cameraRenderState;
			SubmitNodeStorage submits = new SubmitNodeStorage();
			// Preserve exact rotation/scale/pose; only the extraction origin must be relative.
			client.getEntityRenderDispatcher().submit(snapshot, camera,
				snapshot.x - camera.pos.x(), snapshot.y - camera.pos.y(),
				snapshot.z - camera.pos.z(), new PoseStack(), submits);
			// Positions were made camera-relative above, so the view rotation is applied here on a
			// pushed matrix to orient the entity as the camera sees it.
			RenderSystem.getModelViewStack().pushMatrix().mul(camera.viewRotationMatrix);
			matrixPushed = true;
			// Try-with-resources ends the render pass and the prepared frame before the matrix is
			// popped below.
			try (FeatureRenderDispatcher.PreparedFrame frame = renderer.featureRenderDispatcher()
					.prepareFrame(submits);
					RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
							.createRenderPass(() -> "Zoom entity mask", mask.getColorTextureView(),
								Optional.empty(), mask.getDepthTextureView(), OptionalDouble.empty())) {
				RenderSystem.bindDefaultUniforms(pass);
				FeatureRenderDispatcher.renderAllFeatures(pass, frame);
			}
			RenderSystem.getModelViewStack().popMatrix();
			matrixPushed = false;
			PostChain chain = client.getShaderManager().getPostChain(EFFECT,
				Set.of(PostChain.MAIN_TARGET_ID, MASK));
			// A missing chain is raised as an exception so that it takes the failure path and sets
			// the latch.
			if (chain == null) throw new IllegalStateException("Focus post chain was not loaded");
			FrameGraphBuilder graph = new FrameGraphBuilder();
			// The map backs the target bundle, so the chain can replace handles for the ids it
			// writes while still reading the imported main and mask handles.
			Map<Identifier, ResourceHandle<RenderTarget>> targets = new HashMap<>();
			targets.put(PostChain.MAIN_TARGET_ID, graph.importExternal("focus main", main));
			targets.put(MASK, graph.importExternal("focus entity mask", mask));
			chain.addToFrame(graph, main.width, main.height, new PostChain.TargetBundle() {
				public void replace(Identifier id, ResourceHandle<RenderTarget> handle) { targets.put(id, handle); }
				public ResourceHandle<RenderTarget> get(Identifier id) { return targets.get(id); }
			});
			graph.execute(GraphicsResourceAllocator.UNPOOLED);
		} catch (Exception error) {
			failed = true;
			LoggerFactory.getLogger("FendeLor").error("Focus rendering failed", error);
		} finally {
			if (matrixPushed) RenderSystem.getModelViewStack().popMatrix();
		}
	}
}
