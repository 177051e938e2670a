// Stand-in of Minecraft: a GPU render target; it keeps its size and what was drawn into it, and
// stands for its own textures and views.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.List;

public class RenderTarget {
	public final int width;
	public final int height;
	public final List<Object> drawn = new ArrayList<>();
	public boolean destroyed;

	protected RenderTarget(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void destroyBuffers() {
		destroyed = true;
	}

	public RenderTarget getColorTexture() {
		return this;
	}

	public RenderTarget getDepthTexture() {
		return this;
	}

	public RenderTarget getColorTextureView() {
		return this;
	}

	public RenderTarget getDepthTextureView() {
		return this;
	}
}
