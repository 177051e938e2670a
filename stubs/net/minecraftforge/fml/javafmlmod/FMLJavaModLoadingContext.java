// Stand-in of Forge: what Forge hands the @Mod class it constructs.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
