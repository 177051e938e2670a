// Stand-in of Minecraft: the key of a value in a registry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
	public static <T> ResourceKey<T> create(ResourceKey<T> registry, Identifier id) {
		return new ResourceKey<>(registry.identifier, id);
	}
}
