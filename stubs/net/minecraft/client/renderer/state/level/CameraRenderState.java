// Stand-in of Minecraft: the camera of the frame being drawn.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class CameraRenderState {
	public Vec3 pos = new Vec3(0, 0, 0);
	public final Matrix4f viewRotationMatrix = new Matrix4f();
}
