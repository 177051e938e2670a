/*
 * Client-side zoom: initialize registers Forge listeners that multiply the field of view by
 * viewScale, turn wheel steps into scroll while zooming, enable the cinematic camera through
 * smoothCamera, draw ZoomHud and FocusHud in one layer above subtitles, and run FocusEffect
 * capture then render after the level is drawn. The key, the zoom factor and the shared
 * ZoomTransition are static state read by these listeners and by the HUD classes. isZooming stays
 * false until initialize has created the key.
 */
package dev.fendelor;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.CalculatePlayerTurnEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;

import org.lwjgl.sdl.SDLMouse;

public final class FendeLor {
   private static KeyMapping zoomKey;
   /**
    * Target magnification chosen with the wheel, held between 1 and 32 by scroll.
    */
   private static double zoom = 4.0;

   private static final ZoomTransition transition = new ZoomTransition();

   public static void initialize() {
      ServerLootClient.register();
      AddGuiOverlayLayersEvent.BUS.addListener(event ->
         event.getLayeredDraw()
            .locateStack(ForgeLayeredDraw.POST_SLEEP_STACK)
            .orElseThrow()
            .addAbove(
               Identifier.fromNamespaceAndPath("player_camera_zoom", "hud"),
               ForgeLayeredDraw.SUBTITLE_OVERLAY,
               (ctx, ticks) -> {
                  ZoomHud.render(ctx, ticks.getGameTimeDeltaPartialTick(false));
                  FocusHud.render(ctx, ticks.getGameTimeDeltaPartialTick(false));
               }
            )
      );
      FocusEffect.register();
      zoomKey = new KeyMapping(
         "key.player_camera_zoom.zoom",
         InputConstants.Type.KEYBOARD,
         6,
         KeyMapping.Category.register(Identifier.fromNamespaceAndPath("player_camera_zoom", "zoom"))
      );
      RegisterKeyMappingsEvent.BUS.addListener(event -> event.register(zoomKey));
      ViewportEvent.ComputeFov.BUS.addListener(event -> event.setFOV(event.getFOV() * viewScale()));
      // Returning true consumes the wheel step, so the hotbar stays put while zooming.
      InputEvent.MouseScrollingEvent.BUS.addListener(event -> {
         if (!isZooming()) return false;
         scroll(event.getDeltaY());
         return true;
      });
      CalculatePlayerTurnEvent.BUS.addListener(event -> {
         if (smoothCamera()) event.setCinematicCameraEnabled(true);
      });
      RenderLevelStageEvent.AfterLevel.BUS.addListener(event -> {
         FocusEffect.capture(event.getPartialTick());
         FocusEffect.render();
      });
   }

   public static boolean isZooming() {
      Minecraft client = Minecraft.getInstance();
      return zoomKey != null && client.player != null && client.gui.screen() == null && client.isWindowActive() && isKeyDown(client);
   }

   /**
    * Polls the bound input directly rather than relying only on the mapping's own state: mouse
    * bindings test the SDL button mask, so button value 1 tests bit 0, and keyboard bindings with
    * a real key code query the keyboard, leaving isDown for any other binding.
    */
   private static boolean isKeyDown(Minecraft client) {
      InputConstants.Key key = zoomKey.getKey();
      if (key.getType() == InputConstants.Type.MOUSE) {
         // SDL button masks are 1-based
         return (SDLMouse.SDL_GetMouseState(null, null) & 1 << key.getValue() - 1) != 0;
      }
      if (key.getType() == InputConstants.Type.KEYBOARD && key.getValue() != InputConstants.UNKNOWN.getValue()) {
         return InputConstants.isKeyDown(key.getValue());
      }
      return zoomKey.isDown();
   }

   public static double viewScale() {
      Minecraft client = Minecraft.getInstance();
      // With no player or an open screen the transition is reset, so the view snaps back to normal
      // and timing restarts when play resumes.
      if (client.player == null || client.gui.screen() != null) {
         transition.reset();
         return 1.0;
      }
      // Eases toward 1/zoom; with zoom 4 the settled scale is 0.25, so a 70 degree field of view
      // becomes 17.5.
      return transition.update(isZooming() ? 1.0 / zoom : 1.0, System.nanoTime());
   }

   public static double factor() {
      return 1.0 / transition.scale();
   }

   public static boolean smoothCamera() {
      // Stays true after release until the scale is back within 0.001 of 1, so turning stays
      // smoothed through the zoom-out.
      return isZooming() || transition.scale() < 0.999;
   }

   public static void scroll(double amount) {
      // Each step multiplies by 1.2, so 4 becomes 4.8 for amount 1 and about 3.33 for amount -1.
      zoom = Math.max(1.0, Math.min(32.0, zoom * Math.pow(1.2, amount)));
   }
}
