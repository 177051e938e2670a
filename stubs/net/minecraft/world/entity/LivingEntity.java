// Stand-in of Minecraft: a living entity, whose loot table is its type's.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public class LivingEntity extends Entity {
	public LivingEntity(EntityType type, Level level) {
		super(type, level);
	}

	public Optional<ResourceKey<LootTable>> getLootTable() {
		return getType().getDefaultLootTable();
	}
}
