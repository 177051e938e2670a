// Stand-in of Minecraft: a named key binding in a Controls category.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}

	public final String name;
	public final Category category;
	private InputConstants.Key key;
	private boolean down;

	/**
	 * Unlike Minecraft's, this constructor records the mapping in no global table.
	 */
	public KeyMapping(String name, InputConstants.Type type, int value, Category category) {
		this.name = name;
		this.category = category;
		this.key = new InputConstants.Key(type, value);
	}

	public InputConstants.Key getKey() {
		return key;
	}

	public void setKey(InputConstants.Key key) {
		this.key = key;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}
}
