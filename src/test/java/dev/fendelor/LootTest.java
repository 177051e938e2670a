/*
 * Checks where drops come from. LootInsight.lookup reads an entity's loot table locally when there
 * is no server channel, following nested tables, references and tags. It flags what it cannot know
 * and caches results until resources reload or a level is joined. With the integrated server it
 * uses the answer ServerLootClient fetched. FocusServer.respond answers only within limits on
 * rate, liveness and sight, and FocusProtocol carries the request and the response.
 * FocusNetwork.CHANNEL.sent counts every packet on the channel, so one full exchange, a request
 * and its answer, adds two.
 */
package dev.fendelor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LootTest extends GameTest {
	static final Identifier BONE_ID = Identifier.fromNamespaceAndPath("minecraft", "bone");

	static List<Item> items(LootInsight.Result result) {
		return result.items().stream().map(ItemStack::getItem).toList();
	}

	static int sent() {
		// Counts packets in both directions; tests compare differences, not absolute values.
		return FocusNetwork.CHANNEL.sent;
	}

	@Test
	void localLookupReadsTheEntityLootTable() {
		join(false);
		LootInsight.Result result = LootInsight.lookup(mob);
		assertEquals(List.of(FLESH, BONE), items(result));
		// Local lookups report a known, complete result with no server source.
		assertTrue(result.known() && !result.incomplete() && !result.serverSource());
	}

	@Test
	void localLookupWalksNestedTablesTagsAndMarksWhatItCannotKnow() throws Exception {
		// Covers an inline table (stick), a reference to one (rotten flesh), the test:bones tag
		// (bone) and a reference back to itself. The self-reference must end the walk without
		// adding items or making the result incomplete.
		table("nested", "{'pools':[{'entries':[{'type':'loot_table','value':{'pools':[{'entries':[{'type':'item','name':'stick'}]}]}},"
			+ "{'type':'minecraft:loot_table','value':'test:entities/one'},{'type':'tag','name':'test:bones'},{'type':'loot_table','value':'test:entities/nested'}]}]}");
		// Covers an entry type from another namespace, an enchant_randomly function, malformed
		// JSON and, below, a type with no table at all. Each is expected to count as incomplete.
		table("modded", "{'pools':[{'entries':[{'type':'othermod:roll','name':'bone'}]}]}");
		table("enchanted", "{'pools':[{'entries':[{'type':'item','name':'bone','functions':[{'function':'minecraft:enchant_randomly'}]}]}]}");
		table("broken", "{'pools':[");
		join(false);
		LootInsight.Result nested = LootInsight.lookup(spawn("test:nested", 5));
		assertEquals(List.of(STICK, FLESH, BONE), items(nested));
		assertFalse(nested.incomplete());
		for (String type : List.of("partial", "modded", "enchanted", "broken", "missing")) {
			assertTrue(LootInsight.lookup(spawn("test:" + type, 5)).incomplete(), type);
		}
		assertFalse(LootInsight.lookup(spawn("test:missing", 5)).known());
		ItemEntity item = new ItemEntity(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.tryParse("test:two")), client.level, new ItemStack(STICK));
		// An item entity gives its own stack as a known, complete, local result instead of a loot
		// table.
		assertEquals(new LootInsight.Result(List.of(item.getItem()), true, false, false), LootInsight.lookup(item));
	}

	@Test
	void localLookupIsCachedUntilTheLevelOrResourcesChange() throws Exception {
		table("cached", "{'pools':[{'entries':[{'type':'item','name':'bone'}]}]}");
		join(false);
		Entity cached = spawn("test:cached", 5);
		LootInsight.lookup(cached);
		// Rewrites the file after the first lookup; the cached bone answer must survive until the
		// reload.
		table("cached", "{'pools':[{'entries':[{'type':'item','name':'stick'}]}]}");
		assertEquals(List.of(BONE), items(LootInsight.lookup(cached)));
		client.reloadResources();
		assertEquals(List.of(STICK), items(LootInsight.lookup(cached)));
		table("cached", "{'pools':[]}");
		client.disconnect();
		join(false);
		// The table is now empty, and joining a new level dropped the cached stick answer.
		assertEquals(List.of(), items(LootInsight.lookup(cached)));
	}

	@Test
	void serverAnswersTheClientWithTheDropsOfItsTable() {
		join(true);
		// The first server lookup returns null while the request is out; the answer then arrives,
		// and LootInsight uses it.
		assertNull(ServerLootClient.lookup(mob));
		LootInsight.Result result = LootInsight.lookup(mob);
		assertEquals(List.of(FLESH, BONE), items(result));
		assertTrue(result.serverSource() && !result.incomplete());
	}

	@Test
	void serverAnswersOncePerTwentyTicksOnlyForALiveEntityInSight() {
		join(true);
		MinecraftServer server = client.getSingleplayerServer();
		int sent = sent();
		// A wrong UUID is refused; each refused case below first adds twenty ticks so the rate
		// limit is not what refuses it.
		FocusServer.respond(server, client.player, mob.getId(), UUID.randomUUID());
		server.tickCount += 20;
		mob.alive = false;
		FocusServer.respond(server, client.player, mob.getId(), mob.getUUID());
		mob.alive = true;
		server.tickCount += 20;
		BuiltInRegistries.ENTITY_TYPE.register(Identifier.tryParse("test:giant"), new EntityType("giant", 4f, 2f));
		// The giant at 65 blocks is refused as out of reach.
		Entity far = spawn("test:giant", 65);
		FocusServer.respond(server, client.player, far.getId(), far.getUUID());
		assertEquals(sent, sent());
		server.tickCount += 20;
		FocusServer.respond(server, client.player, mob.getId(), mob.getUUID());
		server.tickCount += 19;
		// Nineteen ticks after an answer are too few, so only one of the last two requests is
		// answered.
		FocusServer.respond(server, client.player, mob.getId(), mob.getUUID());
		assertEquals(sent + 1, sent());
		var player = client.player;
		client.disconnect();
		// Minecraft.disconnect marks the player disconnected; clearing the flag lets it rejoin as
		// the same player.
		player.disconnected = false;
		client.join(player.level(), player);
		// Answered without advancing ticks, so logging out cleared the player's rate limit.
		FocusServer.respond(server, player, mob.getId(), mob.getUUID());
		assertEquals(sent + 2, sent());
		// A block at z = 3 hides mob at 5, so the answer is refused for sight.
		client.level.setSolid(0, 1, 3);
		server.tickCount += 20;
		FocusServer.respond(server, player, mob.getId(), mob.getUUID());
		assertEquals(sent + 2, sent());
	}

	@Test
	void clientAsksOncePerSecondAndAHalfKeepsAnswersAndForgetsThemOnLogout() throws Exception {
		join(true);
		Entity other = spawn("test:one", 5);
		ServerLootClient.lookup(mob);
		client.getSingleplayerServer().tickCount += 20;
		int sent = sent();
		// Asked too soon after the last request, so nothing is sent and there is no answer for
		// other yet.
		assertNull(ServerLootClient.lookup(other));
		assertNotNull(ServerLootClient.lookup(mob));
		assertEquals(sent, sent());
		Thread.sleep(1150);
		ServerLootClient.lookup(other);
		// Two packets, so after the sleep the client asked and the server answered.
		assertEquals(sent + 2, sent());
		// Ids missing from the registry are dropped and the result is marked incomplete, so only
		// bone remains.
		ServerLootClient.receive(new FocusProtocol.Response(other.getUUID(), false, List.of(BONE_ID, Identifier.fromNamespaceAndPath("test", "unknown"))));
		assertEquals(List.of(BONE), items(ServerLootClient.lookup(other)));
		assertTrue(ServerLootClient.lookup(other).incomplete());
		client.disconnect();
		join(true);
		client.level.entities.add(other);
		// Logging out forgot the answers, so the client asks again and gets null meanwhile.
		assertNull(ServerLootClient.lookup(other));
		assertEquals(sent + 4, sent());
		client.disconnect();
		join(false);
		// Without the server's channel the client neither asks nor answers.
		assertNull(ServerLootClient.lookup(mob));
		assertEquals(sent + 4, sent());
	}

	@Test
	void requestAndResponseReadBackAsWritten() {
		var buffer = new RegistryFriendlyByteBuf();
		var request = new FocusProtocol.Request(42, UUID.randomUUID());
		var response = new FocusProtocol.Response(request.uuid(), true, List.of(BONE_ID, Identifier.fromNamespaceAndPath("test", "x")));
		// Both go into one buffer, so the reads must come in the order written.
		FocusProtocol.Request.CODEC.encode(buffer, request);
		FocusProtocol.Response.CODEC.encode(buffer, response);
		assertEquals(request, FocusProtocol.Request.CODEC.decode(buffer));
		assertEquals(response, FocusProtocol.Response.CODEC.decode(buffer));
	}

	@Test
	void moreThan128ItemsAreRefusedWhenBuiltAndWhenRead() {
		assertThrows(IllegalArgumentException.class, () -> new FocusProtocol.Response(UUID.randomUUID(), false, Collections.nCopies(129, BONE_ID)));
		var buffer = new RegistryFriendlyByteBuf();
		buffer.writeUUID(UUID.randomUUID());
		buffer.writeBoolean(false);
		// The count is read before any item, so 129 is refused without items following it.
		buffer.writeVarInt(129);
		assertThrows(IllegalArgumentException.class, () -> FocusProtocol.Response.CODEC.decode(buffer));
	}
}
