// Stand-in of Forge: a channel whose messages go through their codec between this client and the
// integrated server, to the consumer registered for their direction.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class SimpleChannel {
	/** The channels this side has; a server with the same mods has them too. */
	public static final Set<Identifier> NAMES = new HashSet<>();
	private final Identifier name;
	private final Map<Class<?>, Message<?>> messages = new HashMap<>();
	/** How many messages went through, either way. */
	public int sent;

	SimpleChannel(Identifier name) {
		this.name = name;
		NAMES.add(name);
	}

	public record Context(ServerPlayer getSender) {
	}

	/**
	 * The id is ignored here, and messages are keyed by class; Forge uses the id as the packet's
	 * discriminator.
	 */
	public <T> Message<T> messageBuilder(Class<T> type, int id, NetworkDirection direction) {
		return new Message<>(type, direction);
	}

	public boolean isRemotePresent(ClientPacketListener.Connection connection) {
		return connection.remoteChannels().contains(name);
	}

	@SuppressWarnings("unchecked")
	public <T> void send(T message, PacketDistributor.Target target) {
		Message<T> registered = (Message<T>) messages.get(message.getClass());
		if (registered == null || registered.direction != target.direction()) {
			throw new IllegalArgumentException("No " + target.direction() + " message " + message.getClass().getName() + " on " + name);
		}
		sent++;
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		registered.codec.encode(buffer, message);
		ServerPlayer sender = target.direction() == NetworkDirection.PLAY_TO_SERVER ? target.player() : null;
		// The consumer runs at once on the calling thread; Forge sends the bytes over the
		// connection, and consumerMainThread queues handling on the receiver's main thread.
		registered.consumer.accept(registered.codec.decode(buffer), new Context(sender));
	}

	public final class Message<T> {
		private final Class<T> type;
		private final NetworkDirection direction;
		private StreamCodec<RegistryFriendlyByteBuf, T> codec;
		private BiConsumer<T, Context> consumer;

		private Message(Class<T> type, NetworkDirection direction) {
			this.type = type;
			this.direction = direction;
		}

		public Message<T> codec(StreamCodec<RegistryFriendlyByteBuf, T> codec) {
			this.codec = codec;
			return this;
		}

		public Message<T> consumerMainThread(BiConsumer<T, Context> consumer) {
			this.consumer = consumer;
			return this;
		}

		public void add() {
			messages.put(type, this);
		}
	}
}
