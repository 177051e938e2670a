// Stand-in of Minecraft: the values of a tag, each in a holder.
package net.minecraft.core;

import java.util.ArrayList;

public final class HolderSet {
	public record Holder<T>(T value) {
	}

	public static final class Named<T> extends ArrayList<Holder<T>> {
	}
}
