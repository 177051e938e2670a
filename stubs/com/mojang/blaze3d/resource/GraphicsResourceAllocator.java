// Stand-in of Minecraft: where a frame graph takes its transient resources.
package com.mojang.blaze3d.resource;

public interface GraphicsResourceAllocator {
	GraphicsResourceAllocator UNPOOLED = new GraphicsResourceAllocator() {
	};
}
