/*
 * Draws a card beside the crosshair for the focused entity while the player zooms, animated by
 * FocusTarget.progress. A connector line grows from the screen center to an elbow, a horizontal
 * segment then runs to the card, and the card fades in last. The card shows the entity's name and,
 * for entity types outside the minecraft namespace, a MOD badge. It also shows one drop from
 * LootInsight at a time, cycling with the time since FocusTarget.acquired.
 */
package dev.fendelor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** A tethered, separately faded card showing the focused entity's name and possible loot. */
public final class FocusHud {
	private FocusHud() {}

	public static void register() {
	}
        /**
         * Puts alpha in the top byte; rgb must have its top byte clear.
         */
        private static int tint(int rgb,int alpha){return (alpha<<24)|rgb;}
    private static final Identifier PANEL=Identifier.fromNamespaceAndPath("player_camera_zoom","textures/gui/focus_panel.png");
    private static final Identifier SLOT=Identifier.fromNamespaceAndPath("player_camera_zoom","textures/gui/item_frame.png");
    private static void frame(GuiGraphicsExtractor ctx,int x,int y,int w,int h,int alpha,boolean slot){ctx.blit(RenderPipelines.GUI_TEXTURED,slot?SLOT:PANEL,x,y,0f,0f,w,h,w,h,(alpha<<24)|0xFFFFFF);}

	public static void render(GuiGraphicsExtractor ctx, float partialTick) {
		Minecraft client = Minecraft.getInstance();
		if (FocusTarget.entity == null || !FendeLor.isZooming()
				|| client.gui.hud.isHidden() || client.gui.screen() != null) return;
		int sw = ctx.guiWidth(), sh = ctx.guiHeight();
        // On GUI sizes below 380 by 140 the card is skipped entirely.
        if (sw < 380 || sh < 140) return;
		double p = FocusTarget.progress();
		int cx = sw / 2, cy = sh / 2;
		// The card's left edge stays at least 190 pixels from the right edge of the screen, and
		// its top stays at least 16 pixels from the top.
		int cardX = Math.min(sw - 190, cx + 52), cardY = Math.max(16, cy - 68);
		int elbowX = cx + 26, elbowY = cardY + 31;
		int line = 0xFFDDB572;
		// The diagonal grows over the first 55 percent of progress; at p = 0.275, first is 0.5 and
		// the line stops halfway to the elbow.
		double first = Math.min(1.0, p / 0.55);
		int lx = cx + (int) ((elbowX - cx) * first), ly = cy + (int) ((elbowY - cy) * first);
		// Plotting one pixel per step along the longer axis leaves no gaps in the diagonal.
		int steps = Math.max(Math.abs(lx - cx), Math.abs(ly - cy));
		for (int i = 0; i <= steps; i++) {
			double t = steps == 0 ? 0 : (double) i / steps;
			int x = cx + (int) Math.round((lx - cx) * t), y = cy + (int) Math.round((ly - cy) * t);
			ctx.fill(x, y, x + 1, y + 1, line);
		}
		if (p > 0.55) ctx.fill(elbowX, elbowY, elbowX + (int) ((cardX - elbowX) * Math.min(1, (p - 0.55) / 0.3)), elbowY + 1, line);
		if (p < 0.80) return;
		// The card fades in over progress 0.80 to 1.0; at p = 0.9 alpha is 127, and nothing is
		// drawn until alpha reaches 16.
		int alpha = (int) (Math.min(1.0, (p - 0.80) / 0.20) * 255.0);
		if (alpha < 16) return;
                // Card backdrop, then the textured panel frame.
		ctx.fill(cardX + 4, cardY + 8, cardX + 162, cardY + 58, 0xFF171D1D);
                ctx.fill(cardX + 9, cardY + 6, cardX + 157, cardY + 60, 0xFF171D1D);
                frame(ctx,cardX,cardY,166,66,alpha,false);
		Component name = FocusTarget.entity.getDisplayName();
		boolean modded = !BuiltInRegistries.ENTITY_TYPE.getKey(FocusTarget.entity.getType())
			.getNamespace().equals("minecraft");
		// Modded titles are cut 30 pixels shorter to leave room for the badge placed after them.
		String title = client.font.plainSubstrByWidth(name.getString(), modded ? 114 : 144);
		ctx.text(client.font, title, cardX + 11, cardY + 14, tint(0xF0EBDD, alpha), true);
		if (modded) {
			int badgeX = cardX + 16 + client.font.width(title);
			ctx.fill(badgeX - 2, cardY + 12, badgeX + 21, cardY + 23, tint(0x382344, alpha));
			ctx.text(client.font, "MOD", badgeX, cardY + 14, tint(0xD6A1FF, alpha), false);
		}

		// Cycle through the possible drops, one every two seconds since the target was acquired.
		LootInsight.Result loot = LootInsight.lookup(FocusTarget.entity);
		// Elapsed nanoseconds are divided by two seconds and taken modulo the item count; after 5
		// seconds with 3 drops the index is 2, the third drop.
		int index = loot.items().isEmpty() ? 0
			: (int) ((System.nanoTime() - FocusTarget.acquired) / 2_000_000_000L % loot.items().size());
		ItemStack item = loot.items().isEmpty() ? ItemStack.EMPTY : loot.items().get(index);
		// Item slot background and frame.
		ctx.fill(cardX + 14, cardY + 30, cardX + 34, cardY + 50, 0xFF252A2B);
                frame(ctx,cardX+10,cardY+26,28,28,alpha,true);
		if (!item.isEmpty()) {
			ctx.item(item, cardX + 16, cardY + 32);
			ctx.text(client.font, client.font.plainSubstrByWidth(item.getHoverName().getString(), 106),
				cardX + 46, cardY + 30, tint(0xE4C18A, alpha), true);
			// The label prefix tells server data from local data and says whether the list is
			// partial, followed by the position such as 2/3, or by drop when there is a single
			// item.
			ctx.text(client.font, (loot.serverSource()
					? (loot.incomplete() ? "Server partial " : "Server ")
					: (loot.incomplete() ? "Partial " : (client.getSingleplayerServer() == null ? "Local " : "Possible ")))
					+ (loot.items().size() > 1 ? (index + 1) + "/" + loot.items().size() : "drop"),
				cardX + 46, cardY + 43, tint(0x9BA598, alpha), false);
		} else {
			ctx.text(client.font, "?", cardX + 22, cardY + 36, tint(0xB1A382, alpha), false);
			ctx.text(client.font, loot.known() && !loot.incomplete() ? "No table drops" : "Drop unknown",
				cardX + 46, cardY + 30, tint(0xB5B9AB, alpha), false);
			ctx.text(client.font, loot.known() && !loot.incomplete() ? "" : "Data unavailable", cardX + 46, cardY + 43, tint(0x929A8C, alpha), false);
		}
	}
}
