/*
 * Caches drop lists sent by the server, keyed by entity UUID. lookup returns a cached answer
 * younger than 10 seconds; otherwise it sends a request, at most one per 1.1 seconds across all
 * entities, and returns null so LootInsight falls back to reading tables locally. receive stores
 * each Response as it arrives.
 */
package dev.fendelor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;

public final class ServerLootClient {
   private record Cached(LootInsight.Result result, long at) {
   }

   private static final Map<UUID, Cached> CACHE = new HashMap<>();
   private static long lastRequest;

   private ServerLootClient() {
   }

   public static void register() {
      // Answers belong to one connection, so leaving clears them and the request throttle.
      ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(event -> {
         CACHE.clear();
         lastRequest = 0L;
      });
   }

   public static void receive(FocusProtocol.Response payload) {
      boolean partial = payload.partial();
      ArrayList<ItemStack> items = new ArrayList<>();
      for (Identifier id : payload.items()) {
         // Ids this client's registry lacks are dropped, and the answer is marked partial.
         if (BuiltInRegistries.ITEM.containsKey(id)) {
            items.add(new ItemStack(BuiltInRegistries.ITEM.getValue(id)));
         } else {
            partial = true;
         }
      }
      // The whole cache is emptied once it exceeds 256 entries rather than evicting single
      // entries.
      if (CACHE.size() > 256) {
         CACHE.clear();
      }
      CACHE.put(payload.uuid(), new Cached(new LootInsight.Result(List.copyOf(items), true, partial, true), System.nanoTime()));
   }

   public static LootInsight.Result lookup(Entity entity) {
      ClientPacketListener connection = Minecraft.getInstance().getConnection();
      // Without a connection, or when the server lacks the channel, null sends the caller to the
      // local path.
      if (connection == null || !FocusNetwork.CHANNEL.isRemotePresent(connection.getConnection())) {
         return null;
      }

      long now = System.nanoTime();
      Cached cached = CACHE.get(entity.getUUID());
      if (cached != null && now - cached.at < 10_000_000_000L) {
         return cached.result;
      }
      if (now - lastRequest > 1_100_000_000L) {
         lastRequest = now;
         FocusNetwork.request(new FocusProtocol.Request(entity.getId(), entity.getUUID()));
      }
      return null;
   }
}
