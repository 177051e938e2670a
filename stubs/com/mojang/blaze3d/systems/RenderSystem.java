// Stand-in of Minecraft: the GPU device, which records what it is asked, and the model-view stack.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import org.joml.Matrix4fStack;
import org.joml.Vector4f;

public final class RenderSystem {
	private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
	private static final Device DEVICE = new Device();

	public static Device getDevice() {
		return DEVICE;
	}

	public static Matrix4fStack getModelViewStack() {
		return MODEL_VIEW;
	}

	public static void bindDefaultUniforms(RenderPass pass) {
	}

	/** The device and its command encoder in one. */
	public static final class Device {
		public Device createCommandEncoder() {
			return this;
		}

		public void clearColorAndDepthTextures(RenderTarget color, Vector4f clearColor, RenderTarget depth, double clearDepth) {
			color.drawn.clear();
		}

		public RenderPass createRenderPass(Supplier<String> label, RenderTarget color, Optional<Vector4f> clearColor, RenderTarget depth, OptionalDouble clearDepth) {
			return new RenderPass(color);
		}
	}
}
