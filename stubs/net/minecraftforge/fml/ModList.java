// Stand-in of Forge: the loaded mod files; the launcher adds them.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.forgespi.language.IModFileInfo;

public final class ModList {
	private static final List<IModFileInfo> FILES = new ArrayList<>();

	public static List<IModFileInfo> getModFiles() {
		return FILES;
	}
}
