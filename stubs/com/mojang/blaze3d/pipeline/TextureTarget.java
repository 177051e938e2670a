// Stand-in of Minecraft: a render target with a colour and a depth texture.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.GpuFormat;

public class TextureTarget extends RenderTarget {
	public TextureTarget(String name, int width, int height, GpuFormat color, GpuFormat depth) {
		super(width, height);
	}
}
