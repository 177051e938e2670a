// Stand-in of Minecraft: an item, named by its registry key.
package net.minecraft.world.item;

public class Item {
}
