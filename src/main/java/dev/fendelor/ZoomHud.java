/*
 * Draws a fading vertical zoom gauge at the right edge on each HUD frame, with its marker placed
 * by the zoom actually on screen from FendeLor.factor. Opacity eases toward 1 while zooming and
 * toward 0 otherwise.
 */
package dev.fendelor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class ZoomHud {
   private static double opacity;
   private static long lastFrame;

   private ZoomHud() {
   }

   public static void register() {
   }

   private static int color(int rgb, double alpha) {
      // Packs alpha into the top byte, e.g. opacity 1 and alpha .35 give 89.
      return (int)Math.round(opacity * alpha * 255.0) << 24 | rgb;
   }

   public static void render(GuiGraphicsExtractor ctx, float partialTick) {
      Minecraft client = Minecraft.getInstance();
      long now = System.nanoTime();
      double dt = lastFrame == 0 ? 0 : Math.max(0, Math.min(.1, (now - lastFrame) / 1e9));
      // The frame time is recorded before the early return, so showing the gauge again does not
      // count the hidden time as one long step.
      lastFrame = now;
      if (client.player == null || client.gui.screen() != null || client.gui.hud.isHidden()) {
         opacity = 0;
         return;
      }

      opacity += ((FendeLor.isZooming() ? 1 : 0) - opacity) * (1 - Math.exp(-14 * dt));
      if (opacity < .04) {
         return;
      }

      int height = Math.min(112, ctx.guiHeight() - 32);
      if (height < 24) {
         return;
      }
      int x = ctx.guiWidth() - 12;
      int top = (ctx.guiHeight() - height) / 2;
      int bottom = top + height;
      double zoom = Math.max(1, Math.min(32, FendeLor.factor()));
      // Logarithmic scale from 1x at the bottom to 32x at the top
      int marker = bottom - (int)Math.round(Math.log(zoom) / Math.log(32) * height);

      ctx.fill(x - 1, top - 1, x + 4, bottom + 2, color(0x080B10, .35));
      ctx.fill(x, top, x + 3, bottom + 1, color(0xBAC1CC, .35));
      ctx.fill(x, marker, x + 3, bottom + 1, color(0xDDB572, .95));

      for (int i = 0; i <= 5; i++) {
         int y = bottom - (int)Math.round(i * height / 5.);
         ctx.fill(x - 7, y, x - 2, y + 1, color(0xD2D7DF, .8));
         String label = Integer.toString(1 << i);
         int textX = x - 11 - client.font.width(label);
         ctx.text(client.font, label, textX, y - 4, color(0xE3E7ED, 1), true);
      }
      for (int i = 1; i < 20; i++) {
         // Every fourth minor tick would land on a labelled fifth, so it is skipped.
         if (i % 4 != 0) {
            int y = bottom - (int)Math.round(i * height / 20.);
            ctx.fill(x - 5, y, x - 2, y + 1, color(0xB0B8C5, .45));
         }
      }
      ctx.fill(x - 1, marker - 2, x + 4, marker + 3, color(0xFFE7B4, 1));
   }
}
