// Stand-in of Minecraft: what a renderer draws of an entity in one frame.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class EntityRenderState {
	public double x;
	public double y;
	public double z;
	public final List<Object> shadowPieces = new ArrayList<>();
	public float shadowRadius;
	public Component nameTag;
	public int outlineColor;
}
