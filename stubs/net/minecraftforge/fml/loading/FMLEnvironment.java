// Stand-in of Forge: the side the game runs on, set by the launcher.
package net.minecraftforge.fml.loading;

public final class FMLEnvironment {
	public enum Dist {
		CLIENT, DEDICATED_SERVER;

		public boolean isClient() {
			return this == CLIENT;
		}
	}

	public static Dist dist = Dist.CLIENT;
}
