// Stand-in of Minecraft: a resource file, and the manager that finds one in its packs' data folders.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class Resource {
	private final Path file;

	private Resource(Path file) {
		this.file = file;
	}

	public InputStream open() throws IOException {
		return Files.newInputStream(file);
	}

	public record Manager(List<Path> packs) {
		public Optional<Resource> getResource(Identifier id) {
			return packs.stream().map(pack -> pack.resolve("data/" + id.getNamespace() + "/" + id.getPath()))
				.filter(Files::isRegularFile).findFirst().map(Resource::new);
		}
	}
}
