// Stand-in of Minecraft: a frame graph's handle on a resource.
package com.mojang.blaze3d.resource;

public interface ResourceHandle<T> {
	T get();
}
