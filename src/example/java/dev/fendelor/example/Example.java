/*
 * Drives the mod through a scripted session from the command line. It constructs the mod and posts
 * its registration events once, registers every item named in the pack's loot tables so their ids
 * resolve, and adds the pack as a mod file. It then joins a level, places one living entity of the
 * given type five blocks along z and holds key 6. Over 101 frames it turns the wheel at frame 40
 * and releases the key at frame 85. Every fifth frame it prints the zoom factor, field of view,
 * smooth-camera flag, focused entity name and HUD text.
 */
package dev.fendelor.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import dev.fendelor.FendeLor;
import dev.fendelor.FendeLorMod;
import dev.fendelor.FocusTarget;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.IModFileInfo;

/**
 * Plays the game's part on the stand-in: starts the mod, joins a level with an entity ahead, holds
 * the zoom key, turns the wheel once, releases the key. Arguments: entity type id, pack folder
 * (data/<namespace>/loot_table/...), and --vanilla-server to join a server without the mod.
 */
public final class Example {
	private static boolean started;

	public static void main(String[] args) throws Exception {
		Identifier typeId = Identifier.tryParse(args[0]);
		Path pack = Path.of(args[1]);
		// The flag counts only as the third argument, spelled exactly.
		boolean vanillaServer = args.length > 2 && args[2].equals("--vanilla-server");
		start();
		registerItems(pack);
		ModList.getModFiles().add(new IModFileInfo(pack));
		// Upper-cases only the first character of the path to form the type's name, so
		// minecraft:pig gives Pig; an empty path makes substring(0, 1) throw.
		String name = typeId.getPath().substring(0, 1).toUpperCase() + typeId.getPath().substring(1);
		EntityType type = BuiltInRegistries.ENTITY_TYPE.register(typeId, new EntityType(name, 0.6f, 1.95f));

		// A null server makes Minecraft.join open a connection with no channels, which is how a
		// server without the mod looks to the client.
		Level level = new Level(vanillaServer ? null : new MinecraftServer(List.of(pack)));
		Minecraft client = Minecraft.getInstance();
		client.join(level, new ServerPlayer(level));
		LivingEntity mob = new LivingEntity(type, level);
		mob.position = new Vec3(0, 0, 5);
		level.entities.add(mob);

		// Pressing before the loop means the zoom is active from frame 0.
		InputConstants.press(6, true);
		for (int frame = 0; frame <= 100; frame++) {
			// scroll returns true when a listener consumed the step instead of moving the hotbar.
			if (frame == 40) System.out.println("wheel step consumed: " + client.scroll(1));
			if (frame == 85) InputConstants.press(6, false);
			GuiGraphicsExtractor hud = client.runFrame(1f);
			// Prints on frames 0, 5, ..., 100, which is 21 lines about a quarter second apart.
			if (frame % 5 == 0) {
				System.out.printf("frame %3d  zoom %.2fx  fov %5.1f  smooth %-5s  focus %-6s  hud: %s%n", frame, FendeLor.factor(), client.fov,
					client.cinematicCamera, FocusTarget.entity == null ? "-" : FocusTarget.entity.getDisplayName().getString(),
					hud.drawn().stream().filter(line -> line.startsWith("text ")).map(line -> line.substring(5)).collect(Collectors.joining(" | ")));
			}
			Thread.sleep(50);
		}
	}

	/** What Forge does on a client: construct the @Mod class, then post the registration events. */
	public static void start() {
		if (started) return;
		started = true;
		Minecraft client = Minecraft.getInstance();
		// The mod is constructed first so that its listeners are subscribed before the three
		// events below are posted.
		new FendeLorMod(new FMLJavaModLoadingContext());
		// Each event carries one of the client's own lists, so whatever the mod registers lands
		// where runFrame and reloadResources later read.
		RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(client.keyMappings));
		AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(client.layers));
		RegisterClientReloadListenersEvent.BUS.post(new RegisterClientReloadListenersEvent(client.reloadListeners));
	}

	/** Registers every item that an item entry of the pack's loot tables names. */
	private static void registerItems(Path pack) throws IOException {
		try (Stream<Path> files = Files.walk(pack.resolve("data"))) {
			for (Path file : files.filter(Files::isRegularFile).toList()) registerItems(JsonParser.parseString(Files.readString(file)));
		}
	}

	private static void registerItems(JsonElement json) {
		// An array recurses into each element, then returns at the next check because an array is
		// not an object.
		if (json.isJsonArray()) json.getAsJsonArray().forEach(Example::registerItems);
		if (!json.isJsonObject()) return;
		var object = json.getAsJsonObject();
		// An object without a type counts as an empty type, so it is never taken for an item
		// entry.
		String type = object.has("type") ? object.get("type").getAsString() : "";
		if ((type.equals("minecraft:item") || type.equals("item")) && object.has("name")) {
			BuiltInRegistries.ITEM.register(Identifier.tryParse(object.get("name").getAsString()), new Item());
		}
		// Recurses into every member value, pools and nested tables included, so item entries at
		// any depth are found.
		object.entrySet().forEach(entry -> registerItems(entry.getValue()));
	}
}
