/*
 * Checks the zoom. FendeLor.isZooming needs a player, no open screen, an active window and the key
 * down. While it holds, the field of view eases toward the base value divided by
 * FendeLor.factor(), the camera turns cinematic, the wheel scales the factor and the HUD shows a
 * bar of levels 1 to 32. ZoomTransition does the easing, with each update stepping at most a tenth
 * of a second. The factor outlives each test, so the last test scales it back to 4.
 */
package dev.fendelor;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

class ZoomTest extends GameTest {
	/**
	 * Levels of the zoom bar, powers of two from 1 to 32.
	 */
	static final List<String> BAR = List.of("1", "2", "4", "8", "16", "32");

	static int mappings() {
		// Posts a fresh event and counts the mappings the subscribed listeners add.
		return RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(new java.util.ArrayList<>())).mappings().size();
	}

	@Test
	void startRegistersTheClientPartOnlyOnTheClient() {
		assertEquals(1, mappings());
		assertEquals(List.of(ForgeLayeredDraw.SUBTITLE_OVERLAY, Identifier.fromNamespaceAndPath("player_camera_zoom", "hud")),
			client.layers.locateStack(ForgeLayeredDraw.POST_SLEEP_STACK).orElseThrow().names);
		FMLEnvironment.dist = FMLEnvironment.Dist.DEDICATED_SERVER;
		new FendeLorMod(new FMLJavaModLoadingContext());
		FMLEnvironment.dist = FMLEnvironment.Dist.CLIENT;
		// Still one, so constructing the mod on a dedicated server subscribed no client listener.
		assertEquals(1, mappings());
	}

	@Test
	void zoomKeyIsKeyboardSixInItsOwnNamedCategory() throws Exception {
		KeyMapping key = client.keyMappings.get(0);
		assertEquals(new InputConstants.Key(InputConstants.Type.KEYBOARD, 6), key.getKey());
		String lang = new String(getClass().getResourceAsStream("/assets/player_camera_zoom/lang/en_us.json").readAllBytes());
		// The language file must name both the mapping and its category key, or the Controls
		// screen shows raw keys.
		assertTrue(lang.contains('"' + key.name + '"'));
		assertTrue(lang.contains("\"key.category." + key.category.id().getNamespace() + "." + key.category.id().getPath() + '"'));
	}

	@Test
	void holdingTheKeyNarrowsTheViewToAQuarterAndReleasingRestoresIt() throws Exception {
		join(true);
		frames(12);
		// The default factor is 4, so 70 becomes 17.5 after about 1.1 s of easing.
		assertEquals(70 / 4.0, client.fov, 1e-6);
		InputConstants.press(6, false);
		frames(12);
		assertEquals(70, client.fov, 1e-9);
	}

	@Test
	void wheelChangesTheZoomOnlyWhileZooming() throws Exception {
		join(true);
		assertTrue(client.scroll(1));
		frames(12);
		// One wheel step scales the factor by 1.2: 4 × 1.2 = 4.8.
		assertEquals(4.8, FendeLor.factor(), 1e-6);
		client.scroll(-1);
		InputConstants.press(6, false);
		assertFalse(client.scroll(1));
		// With the zoom off the step is not consumed, and the hotbar moves from slot 0: floorMod(0
		// - 1, 9) = 8.
		assertEquals(8, client.selectedSlot);
	}

	@Test
	void cameraStaysSmoothUntilTheViewIsBack() throws Exception {
		join(true);
		frames(3);
		assertTrue(client.cinematicCamera);
		InputConstants.press(6, false);
		frames(2);
		// Two frames after release the view is still widening, so the camera stays smooth.
		assertTrue(client.cinematicCamera);
		frames(12);
		assertFalse(client.cinematicCamera);
		client.smoothCameraOption = true;
		frames(1);
		// The player's own smooth-camera option is kept when no zoom is active.
		assertTrue(client.cinematicCamera);
		client.smoothCameraOption = false;
	}

	@Test
	void zoomBarShowsWhileZoomingUnlessHiddenOrTooSmall() throws Exception {
		join(true);
		assertTrue(frames(3).containsAll(BAR));
		client.gui.hud.hidden = true;
		assertFalse(frames(1).contains("32"));
		client.gui.hud.hidden = false;
		client.guiHeight = 55;
		// At a GUI height of 55 the bar does not fit; 56 is the smallest height that shows it.
		assertFalse(frames(2).contains("32"));
		client.guiHeight = 56;
		assertTrue(frames(1).contains("32"));
	}

	@Test
	void zoomNeedsPlayerNoScreenFocusAndTheKeyAndTheWheelIsClamped() throws Exception {
		InputConstants.press(6, true);
		// The key is down but no player has joined yet.
		assertFalse(FendeLor.isZooming());
		join(true);
		assertTrue(FendeLor.isZooming());
		client.windowActive = false;
		assertFalse(FendeLor.isZooming());
		client.windowActive = true;
		KeyMapping key = client.keyMappings.get(0);
		key.setKey(InputConstants.UNKNOWN);
		InputConstants.press(-1, true);
		assertFalse(FendeLor.isZooming());
		// A mapping marked down counts even while its keyboard key is unknown.
		key.setDown(true);
		assertTrue(FendeLor.isZooming());
		// No mouse button is down as SDL sees it, whatever the key mapping says.
		key.setKey(new InputConstants.Key(InputConstants.Type.MOUSE, 1));
		assertFalse(FendeLor.isZooming());
		key.setDown(false);
		key.setKey(new InputConstants.Key(InputConstants.Type.KEYBOARD, 6));

		// Forty steps would pass 32, so the factor is clamped there.
		client.scroll(40);
		frames(12);
		assertEquals(32, FendeLor.factor(), 1e-9);
		client.gui.screen = new Object();
		frames(1);
		// An open screen ends the zoom at once, restoring 70 and factor 1 without easing.
		assertEquals(70, client.fov);
		assertEquals(1, FendeLor.factor());
		client.gui.screen = null;
		client.scroll(-80);
		frames(12);
		assertEquals(1, FendeLor.factor());
		// Brings the factor from 1 back to 4, since 1.2 raised to log 4 / log 1.2 is 4; later
		// tests expect that default.
		client.scroll(Math.log(4) / Math.log(1.2));
	}

	@Test
	void transitionStepsAreCappedAtATenthOfASecondAndSnapOntoTheTarget() {
		ZoomTransition transition = new ZoomTransition();
		// The first update has no earlier time, so it does not move and returns the starting scale
		// of 1.
		assertEquals(1, transition.update(0.25, 1));
		// Five seconds pass, but the step counts only 0.1 s at a rate of 12, giving 1 - 0.75 × (1
		// - e^-1.2) ≈ 0.476.
		assertEquals(1 - 0.75 * (1 - Math.exp(-1.2)), transition.update(0.25, 1 + 5_000_000_000L), 1e-12);
		for (int i = 2; i < 40; i++) transition.update(0.25, 1 + i * 5_000_000_000L);
		// After enough capped steps the scale lands exactly on 0.25 rather than approaching it
		// forever.
		assertEquals(0.25, transition.scale());
	}
}
