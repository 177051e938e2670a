// Stand-in of Minecraft: a kind of entity, with its size and default loot table.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class EntityType {
	final String name;
	final float width, height;

	public EntityType(String name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	/** entities/<path> in the type's own namespace, once the type is registered. */
	public Optional<ResourceKey<LootTable>> getDefaultLootTable() {
		return Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.getKey(this)).map(id ->
			ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath())));
	}
}
