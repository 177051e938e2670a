// Stand-in of Forge: a mod file, here a folder, and the resources in it.
package net.minecraftforge.forgespi.language;

import java.nio.file.Path;

public record IModFileInfo(Path root) {
	public IModFileInfo getFile() {
		return this;
	}

	public Path findResource(String path) {
		return root.resolve(path);
	}
}
