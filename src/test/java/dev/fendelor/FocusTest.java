/*
 * Checks what the mod focuses while the zoom key is held and what its card shows. Each test joins
 * through GameTest, which puts a test:two five blocks ahead. A frame picks the focus and restarts
 * FocusTarget.acquired when it changes, draws only that entity into the post chain's mask target
 * and runs the chain. The HUD layer then draws the card from loot found locally or asked of the
 * server. card() skips the frame and calls FocusHud.render directly with a chosen focus age.
 */
package dev.fendelor;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class FocusTest extends GameTest {
	static PostChain chain() {
		return client.getShaderManager().getPostChain(Identifier.fromNamespaceAndPath("player_camera_zoom", "focus"), Set.of());
	}

	/** The card as drawn a second after its entity was focused, when its first drop shows. */
	static List<String> card(Entity entity) {
		FocusTarget.entity = entity;
		// acquired is a System.nanoTime value, so subtracting 1_000_000_000 ns ages the focus by
		// one second.
		FocusTarget.acquired = System.nanoTime() - 1_000_000_000L;
		// Sized from client.guiWidth and guiHeight, so the size checks in
		// cardNamesWhereItsDropsCameFrom apply here too.
		GuiGraphicsExtractor hud = new GuiGraphicsExtractor(client.guiWidth, client.guiHeight, new java.util.ArrayList<>());
		FocusHud.render(hud, 1f);
		return texts(hud);
	}

	@Test
	void zoomingFocusesTheEntityInViewAndRestartsTheCardOnAChange() throws Exception {
		join(true);
		frames(1);
		assertSame(mob, FocusTarget.entity);
		long acquired = FocusTarget.acquired;
		// The entity spawned at 3 blocks is nearer than mob at 5, so the focus moves to it and
		// acquired restarts.
		Entity nearer = spawn("test:one", 3);
		frames(1);
		assertSame(nearer, FocusTarget.entity);
		assertNotEquals(acquired, FocusTarget.acquired);
	}

	@Test
	void focusSkipsEntitiesBehindABlockTooFarDeadOrSpectating() throws Exception {
		join(true);
		mob.spectator = true;
		// Three entities are skipped here: mob as a spectator, one at 64.5 for distance and one at
		// 20 for being dead.
		spawn("test:two", 64.5);
		spawn("test:two", 20).alive = false;
		frames(1);
		assertNull(FocusTarget.entity);
		Entity walled = spawn("test:two", 10);
		frames(1);
		assertSame(walled, FocusTarget.entity);
		// A solid block at z = 8 stands between the player and the entity at 10, so the focus is
		// dropped.
		client.level.setSolid(0, 1, 8);
		frames(1);
		assertNull(FocusTarget.entity);
	}

	@Test
	void focusedEntityIsDrawnAloneIntoTheMaskThatThePostChainReads() throws Exception {
		join(true);
		frames(1);
		RenderTarget mask = chain().lastTargets.get(Identifier.fromNamespaceAndPath("player_camera_zoom", "mask"));
		EntityRenderState drawn = (EntityRenderState) mask.drawn.get(0);
		// The dispatcher fills in a shadow radius of 0.5 and the display name as name tag, so
		// zeros and null show that the mod cleared them before drawing into the mask.
		assertEquals(List.of(5.0, 0f, 0), List.of(drawn.z, drawn.shadowRadius, drawn.outlineColor));
		assertNull(drawn.nameTag);
		assertSame(client.gameRenderer.mainRenderTarget(), chain().lastTargets.get(PostChain.MAIN_TARGET_ID));
		client.reloadResources();
		// A resource reload destroys the mask's buffers.
		assertTrue(mask.destroyed);
	}

	@Test
	void missingPostChainLatchesUntilAReloadAndLeavesTheModelViewStack() throws Exception {
		join(true);
		ClassLoader resources = Thread.currentThread().getContextClassLoader();
		// A loader with no URLs and no parent finds no resources, so the reload below cannot load
		// the post chain.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[0], null));
		client.reloadResources();
		frames(1);
		// Still the identity matrix: the frame without a chain left the model-view stack as it
		// found it.
		assertEquals(new Matrix4f(), RenderSystem.getModelViewStack());
		Thread.currentThread().setContextClassLoader(resources);
		frames(1);
		// Restoring the loader alone is not enough; the failure holds and the chain stays unrun
		// until the next reload.
		assertEquals(0, chain().runs);
		client.reloadResources();
		frames(1);
		assertEquals(1, chain().runs);
	}

	@Test
	void cardShowsNameTetherAndCyclingDropsFromTheServer() throws Exception {
		join(true);
		List<String> hud = frames(8);
		assertTrue(hud.containsAll(List.of("two", "MOD", "rotten_flesh", "Server 1/2")), hud.toString());
		// Ageing the focus two more seconds moves the card to the second drop.
		FocusTarget.acquired -= 2_000_000_000L;
		assertTrue(frames(1).containsAll(List.of("bone", "Server 2/2")));
	}

	@Test
	void cardNamesWhereItsDropsCameFrom() throws Exception {
		join(false);
		assertEquals(List.of("two", "MOD", "rotten_flesh", "Local 1/2"), card(mob));
		assertEquals("Local drop", card(spawn("test:one", 5)).get(3));
		assertEquals("Partial drop", card(spawn("test:partial", 5)).get(3));
		// The none table has no pools, so the card shows a known empty result.
		assertEquals(List.of("none", "MOD", "?", "No table drops", ""), card(spawn("test:none", 5)));
		// minecraft:pig has no table in the pack, so nothing about its drops is known.
		assertEquals(List.of("pig", "?", "Drop unknown", "Data unavailable"), card(spawn("minecraft:pig", 5)));
		// The card needs at least 380 by 140; one pixel less in either direction draws nothing.
		client.guiWidth = 379;
		assertEquals(List.of(), card(mob));
		client.guiWidth = 380;
		client.guiHeight = 139;
		assertEquals(List.of(), card(mob));
		client.guiHeight = 140;
		client.disconnect();

		join(true);
		Entity partial = spawn("test:partial", 5);
		assertEquals("Possible 1/2", card(mob).get(3));
		// Twenty ticks clear the server's limit and the sleep the client's wait. The first
		// card(partial) sends the request, and the second shows the answer.
		client.getSingleplayerServer().tickCount += 20;
		Thread.sleep(1200);
		card(partial);
		assertEquals("Server partial drop", card(partial).get(3));
	}
}
