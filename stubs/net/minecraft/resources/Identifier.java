// Stand-in of Minecraft: a namespaced id, checked as the game checks it.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	public Identifier {
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
		}
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	/** Null for a malformed id; a bare path takes the minecraft namespace. */
	public static Identifier tryParse(String text) {
		int colon = text.indexOf(':');
		try {
			return colon < 0 ? new Identifier("minecraft", text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
		} catch (IllegalArgumentException error) {
			return null;
		}
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
