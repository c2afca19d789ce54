/*
 * Adds a Netty handler to one player's connection that passes every incoming packet on and, for
 * entity-use packets aimed at a HumanNPC, fires an NPCInteractEvent. Each reader is added to a
 * static list when it is built. inject must run before uninject, which reuses the channel that
 * inject stored.
 */
package de.pelrarix.cardinal.customclasses.utilities;

import de.pelrarix.cardinal.customclasses.npcs.HumanNPC;
import de.pelrarix.cardinal.events.NPCInteractEvent;
import de.pelrarix.cardinal.plugin.Reflections;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_10_R1.Packet;
import net.minecraft.server.v1_10_R1.PacketPlayInUseEntity;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader extends Reflections {

	private static List<PacketReader> readers = new ArrayList<>();

	public static List<PacketReader> getAllPacketReaders(){
		return readers;
	}

	private Player player;
	private Channel channel;
	private boolean isInjected = false;

	public PacketReader(Player p){
		this.player = p;
		readers.add(this);
	}

	public void inject(){

		if(isInjected) return;

		isInjected = true;

		CraftPlayer player = (CraftPlayer) this.player;

		channel = player.getHandle().playerConnection.networkManager.channel;

		try{
			// The handler sits right after "decoder", so decode runs on the connection's Netty
			// event loop, and readPackets and the event it fires run there, not on the server main
			// thread.
			channel.pipeline().addAfter("decoder", "PacketInjector", new MessageToMessageDecoder<Packet<?>>() {
				@Override
				protected void decode(ChannelHandlerContext ctx, Packet<?> packet, List<Object> out) throws Exception {
					// Forwarding first keeps the packet flowing to the server unchanged; without
					// this line the packet would be dropped.
					out.add(packet);
					readPackets(packet);
				}
			});
		}catch(Exception e) {}
	}

	public void uninject(){

		if(!isInjected) return;

		isInjected = false;

		if(channel.pipeline().get("PacketInjector") != null)
			channel.pipeline().remove("PacketInjector");
	}

	public Player getPlayer(){
		return player;
	}

	public Boolean isInjected(){
		return isInjected;
	}

	private long last = 0;

	private void readPackets(Packet<?> packet){
		if(packet.getClass().getSimpleName().equals(PacketPlayInUseEntity.class.getSimpleName())){
            // Ignore repeated interactions within 100 ms
            if(System.currentTimeMillis()-last<100)
                return;
            // The time is stored before the NPC lookup, so a use packet aimed at any entity
            // restarts the 100 ms window.
            last=System.currentTimeMillis();
			int entityId = Integer.parseInt(getValue(packet, "a").toString());
			HumanNPC npc = HumanNPC.getHumanNpcByEntityId(entityId);
			if(npc == null) return;
			Bukkit.getPluginManager().callEvent(new NPCInteractEvent(this.player, npc));
		}
	}

}
