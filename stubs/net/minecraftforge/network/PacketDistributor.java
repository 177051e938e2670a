// Stand-in of Forge: where a message goes: to one player's client, or from this client to its server.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
	public static final PacketDistributor PLAYER = new PacketDistributor(NetworkDirection.PLAY_TO_CLIENT);
	public static final PacketDistributor SERVER = new PacketDistributor(NetworkDirection.PLAY_TO_SERVER);

	/** The player is the receiving client's, or the sending one's. */
	public record Target(NetworkDirection direction, ServerPlayer player) {
	}

	private final NetworkDirection direction;

	private PacketDistributor(NetworkDirection direction) {
		this.direction = direction;
	}

	public Target with(ServerPlayer player) {
		return new Target(direction, player);
	}

	public Target noArg() {
		return new Target(direction, Minecraft.getInstance().player);
	}
}
