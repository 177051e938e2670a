// Stand-in of Minecraft: the GUI's render pipelines, by name.
package net.minecraft.client.renderer;

public final class RenderPipelines {
	public static final String GUI_TEXTURED = "gui_textured";
}
