// Stand-in of Minecraft: the item and entity type registries, with their tags.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>();
	public static final Registry<EntityType> ENTITY_TYPE = new Registry<>();

	static {
		ITEM.register(Identifier.fromNamespaceAndPath("minecraft", "air"), Items.AIR);
	}

	public static final class Registry<T> {
		private final Map<Identifier, T> values = new HashMap<>();
		private final Map<T, Identifier> keys = new HashMap<>();
		private final Map<Identifier, HolderSet.Named<T>> tags = new HashMap<>();

		/**
		 * A repeated id overwrites and writes never close, unlike the game's registries, which
		 * reject duplicates and freeze after startup.
		 */
		public T register(Identifier id, T value) {
			values.put(id, value);
			keys.put(value, id);
			return value;
		}

		/** Adds a value to a tag, making the tag if it is new. */
		public void tag(Identifier tag, T value) {
			tags.computeIfAbsent(tag, key -> new HolderSet.Named<>()).add(new HolderSet.Holder<>(value));
		}

		public boolean containsKey(Identifier id) {
			return values.containsKey(id);
		}

		public T getValue(Identifier id) {
			return values.get(id);
		}

		public Identifier getKey(T value) {
			return keys.get(value);
		}

		public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
			return Optional.ofNullable(tags.get(tag.location()));
		}
	}
}
