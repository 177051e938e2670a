// Stand-in of Minecraft: what renderers submitted for one frame.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class SubmitNodeStorage {
	public final List<EntityRenderState> entities = new ArrayList<>();
}
