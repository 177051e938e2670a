/*
 * Forge mod entry point: sets up the network and server parts on every side, and the client zoom
 * features only on the client.
 */
package dev.fendelor;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("player_camera_zoom")
public final class FendeLorMod {
   public FendeLorMod(FMLJavaModLoadingContext context) {
      FocusNetwork.initialize();
      FocusServer.initialize();
      if (FMLEnvironment.dist.isClient()) {
         FendeLor.initialize();
      }
   }
}
