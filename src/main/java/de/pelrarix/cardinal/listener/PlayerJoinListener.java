package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.npcs.HumanNPC;
import de.pelrarix.cardinal.customclasses.players.Party;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

	Main main;
	
	public PlayerJoinListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(PlayerJoinEvent event) {
		// Loads the profile, shows the holograms and injects the packet reader.
		RPlayer rPlayer = new RPlayer(event.getPlayer());
		// Human NPCs are packets, sent to each player on their own.
		for(HumanNPC npc : HumanNPC.getAllHumanNpcs()) {
			npc.spawn(event.getPlayer());
		}
		// Back into the stored party, if it still exists.
		Party party = Party.getParty(rPlayer.getPartyId());
		if(party != null)
			party.addMember(rPlayer);
	}
	
}
