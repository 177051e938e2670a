// Stand-in of Minecraft: the client's side of its connection, knowing the channels the server has.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.resources.Identifier;

public class ClientPacketListener {
	public record Connection(Set<Identifier> remoteChannels) {
	}

	private final Connection connection;

	public ClientPacketListener(Set<Identifier> remoteChannels) {
		connection = new Connection(remoteChannels);
	}

	public Connection getConnection() {
		return connection;
	}
}
