// Stand-in of Minecraft: input keys, and the keyboard's live state, set by the launcher.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
	public enum Type { KEYBOARD, SCANCODE, MOUSE }

	public record Key(Type getType, int getValue) {
	}

	public static final Key UNKNOWN = new Key(Type.KEYBOARD, -1);
	private static final Set<Integer> PRESSED = new HashSet<>();

	public static boolean isKeyDown(int key) {
		return PRESSED.contains(key);
	}

	public static void press(int key, boolean down) {
		if (down) PRESSED.add(key);
		else PRESSED.remove(key);
	}
}
