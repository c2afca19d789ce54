/*
 * Reacts to an NPC interaction by opening the trader inventory if a trader is registered under the
 * NPC's id, and the broker menu if a broker is. It then calls the interact handler registered for
 * each of the NPC's tags. The NPCs come from NPCInteractEvent, which PlayerInteractEntityListener
 * fires for non-human NPCs.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.economy.Broker;
import de.pelrarix.cardinal.customclasses.economy.Trader;
import de.pelrarix.cardinal.customclasses.npcs.HumanNPC;
import de.pelrarix.cardinal.customclasses.npcs.NPCInteractHandler;
import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.events.NPCInteractEvent;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class NPCInteractListener implements Listener {

	Main main;
	
	public NPCInteractListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(NPCInteractEvent event) {
		// Interactions without an NPC are ignored.
		if(event.getNPC() == null)
			return;
		// check for trader
		Trader trader = Trader.getTrader(event.getNPC().getNpcId());
		// The trader and broker checks are independent, so an NPC registered as both gets both
		// open calls, trader first.
		if(trader != null)
			RPlayer.getRPlayer(event.getPlayer()).openTraderInventory(trader);
		Broker broker = Broker.getBroker(event.getNPC().getNpcId());
		if(broker != null)
			RPlayer.getRPlayer(event.getPlayer()).openBrokerMenue(broker);
		// check for NPC interact handler
		for(String tag: event.getNPC().getTags()) {
			// A "none" tag ends tag processing, so tags after it are ignored: with tags shop,
			// none, guard, only shop is handled.
			if(tag.equals("none"))
				break;
			// Tags that no handler is registered for are skipped.
			if(NPCInteractHandler.getNPCInteractHandler(tag) == null)
				continue;
			// The NPC is cast to its concrete type so that the matching onInteract overload is
			// called.
			if(event.getNPC() instanceof HumanNPC) {
				NPCInteractHandler.getNPCInteractHandler(tag).onInteract(RPlayer.getRPlayer(event.getPlayer()), (HumanNPC) event.getNPC());
			} else {
				NPCInteractHandler.getNPCInteractHandler(tag).onInteract(RPlayer.getRPlayer(event.getPlayer()), (NonHumanNPC) event.getNPC());
			}
		}
	}
	
}
