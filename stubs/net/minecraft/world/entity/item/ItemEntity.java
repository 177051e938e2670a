// Stand-in of Minecraft: an item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private final ItemStack item;

	public ItemEntity(EntityType type, Level level, ItemStack item) {
		super(type, level);
		// A fixed stack; the game's can be replaced.
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}
}
