/*
 * Defines the two payloads of the loot channel and their byte layouts. A request names an entity
 * by network id and UUID. A response carries that UUID back, together with a partial flag and up
 * to LIMIT item identifiers.
 */
package dev.fendelor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class FocusProtocol {
    /**
     * Shared cap on the item count, checked by the server scan, the response constructor and the
     * decoder.
     */
    public static final int LIMIT=128;
    public record Request(int entityId,UUID uuid) implements CustomPacketPayload {
        public static final Type<Request> ID=new Type<>(Identifier.fromNamespaceAndPath("player_camera_zoom","loot_request_v2"));
        public static final StreamCodec<RegistryFriendlyByteBuf,Request> CODEC=StreamCodec.ofMember((value,buf)->{buf.writeInt(value.entityId);buf.writeUUID(value.uuid);},buf->new Request(buf.readInt(),buf.readUUID()));
        public Type<Request> type(){return ID;}
    }
    public record Response(UUID uuid,boolean partial,List<Identifier> items) implements CustomPacketPayload {
        public static final Type<Response> ID=new Type<>(Identifier.fromNamespaceAndPath("player_camera_zoom","loot_response_v2"));
        /**
         * Written as the UUID, the partial flag, a varint count and then each identifier; the
         * decoder rejects a negative or over-limit count before reading any items.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf,Response> CODEC=StreamCodec.ofMember((value,buf)->{buf.writeUUID(value.uuid);buf.writeBoolean(value.partial);buf.writeVarInt(value.items.size());for(var item:value.items)buf.writeIdentifier(item);},buf->{var uuid=buf.readUUID();var partial=buf.readBoolean();int count=buf.readVarInt();if(count<0||count>LIMIT)throw new IllegalArgumentException("Invalid item count");var items=new ArrayList<Identifier>();for(int i=0;i<count;i++)items.add(buf.readIdentifier());return new Response(uuid,partial,items);});
        /**
         * Copies the items into an immutable list and rejects over-limit lists, so no response
         * larger than the decoder accepts can be built.
         */
        public Response{items=List.copyOf(items);if(items.size()>LIMIT)throw new IllegalArgumentException("Too many items");}
        public Type<Response> type(){return ID;}
    }
    private FocusProtocol(){}
}
