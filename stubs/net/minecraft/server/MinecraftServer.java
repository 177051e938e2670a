// Stand-in of Minecraft: the integrated server, whose resources and loot tables come from the
// data folders of its packs.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
	private final Resource.Manager resources;
	public int tickCount;

	public MinecraftServer(List<Path> packs) {
		resources = new Resource.Manager(packs);
	}

	public Resource.Manager getResourceManager() {
		return resources;
	}

	public int getTickCount() {
		return tickCount;
	}

	public MinecraftServer reloadableRegistries() {
		return this;
	}

	public MinecraftServer registryAccess() {
		return this;
	}

	public JsonOps createSerializationContext(JsonOps ops) {
		return ops;
	}

	/** EMPTY for a table that is missing or does not parse. */
	public LootTable getLootTable(ResourceKey<LootTable> key) {
		Identifier file = Identifier.fromNamespaceAndPath(key.identifier().getNamespace(), "loot_table/" + key.identifier().getPath() + ".json");
		try (InputStream input = resources.getResource(file).orElseThrow().open()) {
			return new LootTable(JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)));
		} catch (Exception missingOrBroken) {
			return LootTable.EMPTY;
		}
	}
}
