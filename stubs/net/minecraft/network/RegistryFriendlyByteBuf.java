// Stand-in of Minecraft: a packet buffer over netty's, with the game's value formats.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.resources.Identifier;

public class RegistryFriendlyByteBuf {
	/**
	 * Always a fresh unpooled buffer with no registry access, whereas the game's wraps a given
	 * buffer and carries one.
	 */
	private final ByteBuf buf = Unpooled.buffer();

	public void writeInt(int value) {
		buf.writeInt(value);
	}

	public int readInt() {
		return buf.readInt();
	}

	public void writeBoolean(boolean value) {
		buf.writeBoolean(value);
	}

	public boolean readBoolean() {
		return buf.readBoolean();
	}

	public void writeUUID(UUID uuid) {
		buf.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
	}

	public UUID readUUID() {
		return new UUID(buf.readLong(), buf.readLong());
	}

	/** Seven bits a byte, low bits first; the high bit says more follow. */
	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte next = buf.readByte();
			value |= (next & 0x7F) << shift;
			if ((next & 0x80) == 0) return value;
		}
		throw new IllegalArgumentException("VarInt too big");
	}

	public void writeIdentifier(Identifier id) {
		byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		buf.writeBytes(bytes);
	}

	public Identifier readIdentifier() {
		// No length cap here, unlike the game's string reads.
		String text = buf.readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString();
		Identifier id = Identifier.tryParse(text);
		if (id == null) throw new IllegalArgumentException("Not a valid identifier: " + text);
		return id;
	}
}
