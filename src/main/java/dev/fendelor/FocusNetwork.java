/*
 * Sets up the optional versioned channel, with request id 0 going to the server and response id 1
 * going to the client. Both handlers run on the main thread. The server handler passes the
 * sender's request to FocusServer.respond, and the client handler passes each response to
 * ServerLootClient.receive.
 */
package dev.fendelor;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class FocusNetwork {
    public static final SimpleChannel CHANNEL=ChannelBuilder.named(Identifier.fromNamespaceAndPath("player_camera_zoom","focus_v2")).networkProtocolVersion(2).optional().simpleChannel();
    public static void initialize(){
        // Requests that arrive without a sending player are dropped.
        CHANNEL.messageBuilder(FocusProtocol.Request.class,0,NetworkDirection.PLAY_TO_SERVER).codec(FocusProtocol.Request.CODEC)
            .consumerMainThread((payload,context)->{ServerPlayer player=context.getSender(); if(player!=null) FocusServer.respond(player.level().getServer(),player,payload.entityId(),payload.uuid());}).add();
        CHANNEL.messageBuilder(FocusProtocol.Response.class,1,NetworkDirection.PLAY_TO_CLIENT).codec(FocusProtocol.Response.CODEC)
            .consumerMainThread((payload,context)->ServerLootClient.receive(payload)).add();
    }
    public static void send(ServerPlayer player,FocusProtocol.Response response){CHANNEL.send(response,PacketDistributor.PLAYER.with(player));}
    public static void request(FocusProtocol.Request request){CHANNEL.send(request,PacketDistributor.SERVER.noArg());}
    private FocusNetwork(){}
}
