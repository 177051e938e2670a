// Stand-in of Minecraft: the items the mod names.
package net.minecraft.world.item;

public final class Items {
	public static final Item AIR = new Item();
}
