// Stand-in of Minecraft: the HUD's drawing calls, recorded one line each so they can be printed.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record GuiGraphicsExtractor(int guiWidth, int guiHeight, List<String> drawn) {
	/**
	 * Only records a line and drops the color, where the game's GUI fills a colored rectangle.
	 */
	public void fill(int x1, int y1, int x2, int y2, int color) {
		drawn.add("fill " + x1 + "," + y1 + "," + x2 + "," + y2);
	}

	public void text(Minecraft.Font font, String text, int x, int y, int color, boolean shadow) {
		drawn.add("text " + text);
	}

	public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
		drawn.add("blit " + texture);
	}

	public void item(ItemStack stack, int x, int y) {
		drawn.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
	}
}
