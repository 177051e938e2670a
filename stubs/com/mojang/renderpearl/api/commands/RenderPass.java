// Stand-in of Minecraft: a render pass drawing into one target.
package com.mojang.renderpearl.api.commands;

import com.mojang.blaze3d.pipeline.RenderTarget;

public record RenderPass(RenderTarget target) implements AutoCloseable {
	public void close() {
	}
}
