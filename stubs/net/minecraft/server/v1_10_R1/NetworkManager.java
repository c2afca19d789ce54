// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.NetworkManager (an embedded netty channel with a "decoder" handler), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;

public class NetworkManager extends SimpleChannelInboundHandler<Packet<?>> {
	public Channel channel;

	public NetworkManager() {
		EmbeddedChannel ch = new EmbeddedChannel();
		// Packets arrive already decoded here, so "decoder" only passes them on.
		ch.pipeline().addLast("decoder", new ChannelInboundHandlerAdapter());
		ch.pipeline().addLast("packet_handler", this);
		this.channel = ch;
	}

	/** Stand-in only: a packet from the client enters the pipeline, as if decoded from the wire. */
	public void receive(Packet<?> packet) {
		((EmbeddedChannel) channel).writeInbound(packet);
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
	}
}
