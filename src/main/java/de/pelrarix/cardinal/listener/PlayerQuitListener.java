package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.utilities.PacketReader;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

	Main main;

	public PlayerQuitListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(PlayerQuitEvent event) {
		RPlayer rPlayer = RPlayer.getRPlayer(event.getPlayer());
		// The party is dissolved only when the leaving player is its leader. A leaving member
		// leaves it intact. The comparison is by reference. It comes before the save, so the
		// leader is not stored with the id of a party that is gone.
		if (rPlayer.isInParty() && rPlayer.getParty().getLeader() != null
				&& rPlayer.getParty().getLeader() == rPlayer) {
			rPlayer.getParty().dissolve();
		}

		// Saves before the player's tasks are cancelled and the action bar is cleared.
		rPlayer.save(false);
		rPlayer.cancelActionBarTask();
		rPlayer.clearActionBar();
		rPlayer.cancelItemTask();

		// Uninjects every packet reader bound to this player, matched by reference.
		for (PacketReader pr : PacketReader.getAllPacketReaders()) {
			if (pr.getPlayer() == event.getPlayer()) {
				pr.uninject();
			}
		}
		RPlayer.removeRPlayer(rPlayer);
	}

}
