/*
 * Works out which items an entity may drop. lookup answers an item entity with its own stack, then
 * prefers a server answer from ServerLootClient, and otherwise reads the entity's loot table JSON
 * on the client and walks it, following referenced tables and item tags into a Scan. Results are
 * cached per loot table, and the cache is dropped when the level or the singleplayer resource
 * manager changes. The incomplete flag records anything the walk could not resolve, so a partial
 * list can be told from a full one.
 */
package dev.fendelor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

public final class LootInsight {
   /**
    * known is false when the top table could not be read; serverSource marks answers that came
    * from the server.
    */
   public record Result(List<ItemStack> items, boolean known, boolean incomplete, boolean serverSource) {
   }

   private static final Map<Identifier, Result> CACHE = new HashMap<>();
   /**
    * Level and resource manager the cache was built against, compared by identity only.
    */
   private static Object world;
   private static Object source;

   private LootInsight() {
   }

   public static void clear() {
      CACHE.clear();
      world = null;
   }

   public static Result lookup(Entity entity) {
      if (entity instanceof ItemEntity item) {
         return new Result(List.of(item.getItem()), true, false, false);
      }

      Result remote = ServerLootClient.lookup(entity);
      if (remote != null) {
         return remote;
      }

      Minecraft client = Minecraft.getInstance();
      Object currentSource = client.getSingleplayerServer() == null ? null : client.getSingleplayerServer().getResourceManager();
      if (world != client.level || source != currentSource) {
         CACHE.clear();
         world = client.level;
         source = currentSource;
      }

      // Living entities may carry their own loot table; otherwise the type's default is used, and
      // an absent table maps to minecraft:empty, which gives an empty but known result.
      Identifier table = entity instanceof LivingEntity living
         ? living.getLootTable().map(ResourceKey::identifier).orElse(Identifier.fromNamespaceAndPath("minecraft", "empty"))
         : entity.getType().getDefaultLootTable().map(ResourceKey::identifier).orElse(Identifier.fromNamespaceAndPath("minecraft", "empty"));
      return CACHE.computeIfAbsent(table, LootInsight::read);
   }

   private static Result read(Identifier table) {
      Scan scan = new Scan();
      boolean known = table(table, scan, 0);
      List<ItemStack> stacks = new ArrayList<>();
      for (Item item : scan.items) {
         stacks.add(new ItemStack(item));
      }
      return new Result(List.copyOf(stacks), known, scan.incomplete, false);
   }

   private static boolean table(Identifier id, Scan scan, int depth) {
      // depth counts JSON nesting as well as table references, because entries passes depth + 1
      // into table: a reference found at JSON depth 4 opens its table at depth 5. Going past 16,
      // or past 128 visited tables, marks the result incomplete.
      if (depth > 16 || scan.visited.size() > 128) {
         scan.incomplete = true;
         return false;
      }
      // A table already visited is not read again, which ends reference cycles and counts the
      // earlier read as success.
      if (!scan.visited.add(id)) {
         return true;
      }
      if (id.equals(Identifier.fromNamespaceAndPath("minecraft", "empty"))) {
         return true;
      }

      try (InputStream input = open(id)) {
         // open returns null when no source has the file; that, or any read or parse exception,
         // marks the result incomplete.
         if (input == null) {
            scan.incomplete = true;
            return false;
         }
         JsonElement json = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8));
         entries(json, scan, depth);
         return true;
      } catch (Exception exception) {
         scan.incomplete = true;
         return false;
      }
   }

   private static InputStream open(Identifier table) throws Exception {
      // Maps a table id to its data path, e.g. minecraft:entities/zombie to
      // loot_table/entities/zombie.json, tried first in the singleplayer server's resources, then
      // under data/ in each mod file, then on the class path.
      Identifier resource = Identifier.fromNamespaceAndPath(table.getNamespace(), "loot_table/" + table.getPath() + ".json");
      Minecraft client = Minecraft.getInstance();
      if (client.getSingleplayerServer() != null) {
         Optional<Resource> entry = client.getSingleplayerServer().getResourceManager().getResource(resource);
         if (entry.isPresent()) {
            return entry.get().open();
         }
      }
      String path = "data/" + resource.getNamespace() + "/" + resource.getPath();
      for (IModFileInfo mod : ModList.getModFiles()) {
         Path file = mod.getFile().findResource(path);
         if (Files.isRegularFile(file)) {
            return Files.newInputStream(file);
         }
      }
      return LootInsight.class.getClassLoader().getResourceAsStream(path);
   }

   private static void add(String name, Scan scan) {
      Identifier id = Identifier.tryParse(name);
      // Unknown item ids mark the result incomplete; air is dropped, and once 256 items are held,
      // further items are skipped without setting the flag.
      if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
         scan.incomplete = true;
         return;
      }
      Item item = BuiltInRegistries.ITEM.getValue(id);
      if (item != Items.AIR && scan.items.size() < 256) {
         scan.items.add(item);
      }
   }

   private static void entries(JsonElement element, Scan scan, int depth) {
      if (depth > 64) {
         scan.incomplete = true;
         return;
      }
      if (element.isJsonArray()) {
         for (JsonElement child : element.getAsJsonArray()) {
            entries(child, scan, depth + 1);
         }
         return;
      }
      if (!element.isJsonObject()) {
         return;
      }

      JsonObject object = element.getAsJsonObject();
      // A missing or non-string type reads as empty, so the object is only searched for the nested
      // keys below. Types match with or without the minecraft: prefix.
      String type = object.has("type") && object.get("type").isJsonPrimitive() ? object.get("type").getAsString() : "";
      if (type.equals("minecraft:item") || type.equals("item")) {
         if (object.has("name")) {
            add(object.get("name").getAsString(), scan);
         }
      } else if (type.equals("minecraft:loot_table") || type.equals("loot_table")) {
         // A nested table may be given inline as an object, which is walked in place, or as an id,
         // which is loaded through table.
         JsonElement value = object.has("value") ? object.get("value") : object.get("name");
         if (value != null && value.isJsonObject()) {
            entries(value, scan, depth + 1);
         } else if (value != null && value.isJsonPrimitive()) {
            Identifier id = Identifier.tryParse(value.getAsString());
            if (id != null) {
               table(id, scan, depth + 1);
            } else {
               scan.incomplete = true;
            }
         } else {
            scan.incomplete = true;
         }
      } else if (type.equals("minecraft:tag") || type.equals("tag")) {
         if (object.has("name")) {
            Identifier id = Identifier.tryParse(object.get("name").getAsString());
            if (id != null) {
               // Tags are expanded from the client item registry; a tag it does not know marks the
               // result incomplete.
               Optional<HolderSet.Named<Item>> tag = BuiltInRegistries.ITEM.get(TagKey.create(Registries.ITEM, id));
               if (tag.isPresent()) {
                  tag.get().forEach(entry -> {
                     if (scan.items.size() < 256) {
                        scan.items.add(entry.value());
                     }
                  });
               } else {
                  scan.incomplete = true;
               }
            }
         }
      } else if (!type.isEmpty() && !type.startsWith("minecraft:") && type.contains(":")) {
         // Entry types added by other mods cannot be resolved here
         scan.incomplete = true;
      }

      // These keys are walked for every object whatever its type, which covers tables, pools and
      // composite entries alike.
      for (String key : new String[]{"pools", "entries", "children"}) {
         if (object.has(key)) {
            entries(object.get(key), scan, depth + 1);
         }
      }
      if (object.has("functions")) {
         JsonArray functions = object.getAsJsonArray("functions");
         for (JsonElement function : functions) {
            String name = function.getAsJsonObject().has("function") ? function.getAsJsonObject().get("function").getAsString() : "";
            // Only these functions are taken to leave the set of dropped items unchanged; any
            // other function may alter it, so the result is marked incomplete.
            if (!name.equals("minecraft:set_count") && !name.equals("minecraft:looting_enchant") && !name.equals("minecraft:set_nbt")
                  && !name.equals("minecraft:enchanted_count_increase") && !name.equals("minecraft:set_components")) {
               scan.incomplete = true;
            }
         }
      }
   }

   private static final class Scan {
      /**
       * Per-read accumulator: tables seen, items in first-found order without duplicates, and the
       * incomplete flag.
       */
      final Set<Identifier> visited = new HashSet<>();
      final LinkedHashSet<Item> items = new LinkedHashSet<>();
      boolean incomplete;
   }
}
