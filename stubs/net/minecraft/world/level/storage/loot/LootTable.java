// Stand-in of Minecraft: a loot table, kept as the JSON it was read from.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

public final class LootTable {
	public static final LootTable EMPTY = new LootTable(new JsonObject());
	public static final JsonOps.Codec<LootTable> DIRECT_CODEC = (ops, table) -> new JsonOps.Result(table.json.deepCopy());
	private final JsonElement json;

	public LootTable(JsonElement json) {
		this.json = json;
	}
}
