// Stand-in of Minecraft: told when resources reload.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener {
	void onResourceManagerReload(Resource.Manager resources);
}
