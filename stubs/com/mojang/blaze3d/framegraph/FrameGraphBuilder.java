// Stand-in of Minecraft: a frame's passes, run in order.
package com.mojang.blaze3d.framegraph;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.blaze3d.resource.ResourceHandle;

import java.util.ArrayList;
import java.util.List;

public class FrameGraphBuilder {
	private final List<Runnable> passes = new ArrayList<>();

	public ResourceHandle<RenderTarget> importExternal(String name, RenderTarget target) {
		return () -> target;
	}

	public void addPass(Runnable pass) {
		passes.add(pass);
	}

	/**
	 * Ignores the allocator; Minecraft's graph takes transient resources from it.
	 */
	public void execute(GraphicsResourceAllocator allocator) {
		passes.forEach(Runnable::run);
	}
}
