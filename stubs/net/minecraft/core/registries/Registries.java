// Stand-in of Minecraft: the keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Holds only two of the game's registry keys.
 */
public final class Registries {
	public static final ResourceKey<Item> ITEM = root("item");
	public static final ResourceKey<LootTable> LOOT_TABLE = root("loot_table");

	private static <T> ResourceKey<T> root(String name) {
		return new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "root"), Identifier.fromNamespaceAndPath("minecraft", name));
	}
}
