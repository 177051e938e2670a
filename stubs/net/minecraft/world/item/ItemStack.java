// Stand-in of Minecraft: a stack of one item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR);
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	public boolean isEmpty() {
		// No count here, unlike the game's count check.
		return item == Items.AIR;
	}

	public Component getHoverName() {
		return Component.literal(BuiltInRegistries.ITEM.getKey(item).getPath());
	}
}
