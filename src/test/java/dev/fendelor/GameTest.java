/*
 * Shared base of the mod's tests. The client is one static instance, so every test works on the
 * same Minecraft, registries, key state and mod state. Before the first test of each class,
 * start() constructs the mod through Example.start, which acts only once, tags bone, adds the
 * class's temporary pack as a mod file and writes four entity loot tables into it. Tests call join
 * to enter a level, spawn to place entities along z and frames to advance time. leave undoes what
 * a test may have changed.
 */
package dev.fendelor;

import com.mojang.blaze3d.platform.InputConstants;

import dev.fendelor.example.Example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** The mod started as Forge starts it, in a level joined on the stand-in, with test loot tables. */
abstract class GameTest {
	static final Minecraft client = Minecraft.getInstance();
	static final Item FLESH = item("rotten_flesh"), BONE = item("bone"), STICK = item("stick");
	@TempDir
	static Path pack;
	LivingEntity mob;

	@BeforeAll
	static void start() throws Exception {
		Example.start();
		// LootTest's nested table reaches bone only through this tag.
		BuiltInRegistries.ITEM.tag(Identifier.fromNamespaceAndPath("test", "bones"), BONE);
		ModList.getModFiles().add(new IModFileInfo(pack));
		// The enchanted_count_increase and set_components functions on bone still leave this table
		// complete, as LootTest checks.
		table("two", "{'pools':[{'entries':[{'type':'minecraft:item','name':'minecraft:rotten_flesh'},{'type':'item','name':'bone','functions':[{'function':'minecraft:enchanted_count_increase'},{'function':'minecraft:set_components'}]}]}]}");
		table("one", "{'pools':[{'entries':[{'type':'item','name':'rotten_flesh','functions':[{'function':'minecraft:set_count'}]}]}]}");
		// test:unknown is never registered, which makes this table incomplete.
		table("partial", "{'pools':[{'entries':[{'type':'item','name':'rotten_flesh'},{'type':'item','name':'test:unknown'}]}]}");
		table("none", "{'pools':[]}");
	}

	static Item item(String path) {
		return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("minecraft", path), new Item());
	}

	static void table(String path, String json) throws Exception {
		// The path under loot_table/entities matches the entity type test:<path> that spawn
		// registers.
		Path file = pack.resolve("data/test/loot_table/entities/" + path + ".json");
		Files.createDirectories(file.getParent());
		// Lets the JSON above use single quotes inside Java strings.
		Files.writeString(file, json.replace('\'', '"'));
	}

	/** Joins a level, on an integrated server with the mod or a server without it, with a "two" 5 blocks ahead, and holds the zoom key. */
	void join(boolean integrated) {
		// Pressed before joining so that the first frame already zooms.
		InputConstants.press(6, true);
		Level level = new Level(integrated ? new MinecraftServer(List.of(pack)) : null);
		client.join(level, new ServerPlayer(level));
		mob = spawn("test:two", 5);
	}

	LivingEntity spawn(String type, double distance) {
		Identifier id = Identifier.tryParse(type);
		// Registers an unknown type on first use and reuses it afterwards. Its name is the bare
		// path, which is why cards show "two" rather than a capitalised name.
		if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType(id.getPath(), 0.6f, 1.95f));
		LivingEntity entity = new LivingEntity(BuiltInRegistries.ENTITY_TYPE.getValue(id), client.level);
		entity.position = new Vec3(0, 0, distance);
		client.level.entities.add(entity);
		return entity;
	}

	/** Runs frames a tenth of a second apart, the most that one easing step counts. */
	static List<String> frames(int count) throws InterruptedException {
		GuiGraphicsExtractor hud = null;
		for (int i = 0; i < count; i++) {
			// Sleeps only between frames, so frames(1) runs at once and frames(12) spans about 1.1
			// s.
			if (i > 0) Thread.sleep(100);
			hud = client.runFrame(1f);
		}
		// Returns the text of the last frame only; a count of zero would pass null to texts.
		return texts(hud);
	}

	static List<String> texts(GuiGraphicsExtractor hud) {
		// Keeps only drawn text lines, stripped of their "text " prefix.
		return hud.drawn().stream().filter(line -> line.startsWith("text ")).map(line -> line.substring(5)).toList();
	}

	@AfterEach
	void leave() throws InterruptedException {
		InputConstants.press(6, false);
		if (client.player != null) client.disconnect();
		// Resets the singleton's screen, HUD flag and GUI size, since the next test shares the
		// same client.
		client.gui.screen = null;
		client.gui.hud.hidden = false;
		client.guiWidth = 427;
		client.guiHeight = 240;
		// One frame with the key up and no level lets the mod settle before the next test.
		frames(1);
	}
}
