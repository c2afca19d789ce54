/*
 * Replaces normal chat: the event is cancelled so the server does not broadcast it, and each
 * online player is sent a formatted component built from the sender's message.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.utilities.Chat;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatListener implements Listener {
	
	Main plugin;

	public AsyncPlayerChatListener(Main pl) {
		this.plugin = pl;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(AsyncPlayerChatEvent event){
		event.setCancelled(true);
		// The message is passed as the "$MESSAGE$:" placeholder together with Chat's replacer
		// array for the sender, and the component is built again for each recipient.
		for(Player ps : Bukkit.getOnlinePlayers()){
			// The GM format is chosen by the sender's GM status. This event may fire off the main
			// thread.
			ps.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(RPlayer.getRPlayer(event.getPlayer()).isGm() ? ConfigValues.CHAT_FORMAT_GM : ConfigValues.CHAT_FORMAT, RPlayer.getRPlayer(event.getPlayer()), "$MESSAGE$:"+event.getMessage(), Chat.getStringReplacerArray(RPlayer.getRPlayer(event.getPlayer()), event.getMessage())));
		}
	}
}
