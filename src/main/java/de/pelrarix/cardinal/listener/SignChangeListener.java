/*
 * Registers facilities from wall signs. Writing "facility" on the first line checks the block the
 * sign hangs on against facility templates. On a match, a Facility is created with that block's
 * location, the matched direction and the template's flag, and the sign text is rewritten to show
 * the result or the reason it failed.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.facilities.DirectionType;
import de.pelrarix.cardinal.customclasses.facilities.Facility;
import de.pelrarix.cardinal.customclasses.facilities.FacilityTemplate;
import de.pelrarix.cardinal.plugin.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.material.Sign;

public class SignChangeListener implements Listener {

	Main main;

	public SignChangeListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(SignChangeEvent event) {
		BlockState state = event.getBlock().getState();
		// Only wall signs are handled, because their attached face locates the block behind them;
		// other signs are ignored.
		if (state.getType() != Material.WALL_SIGN) {
			return;
		}
		Sign sign = (Sign) state.getData();
		// The keyword is case-insensitive, and signs without it are left unchanged.
		if (event.getLine(0).equalsIgnoreCase("facility")) {
			// A block that already holds a facility is rejected with "Already registered", and
			// nothing is created.
			if (Facility.getFacility(event.getBlock().getRelative(sign.getAttachedFace()).getLocation()) != null) {
				event.setLine(0, "");
				event.setLine(1, ChatColor.RED + "Already");
				event.setLine(2, ChatColor.RED + "registered");
				return;
			}
			// With an empty second line, the templates are tried in the order getAllTemplates
			// returns them, and the first one whose doesMatch gives a direction other than NONE is
			// used.
			if (event.getLine(1).equals("")) {
				for (FacilityTemplate ft : FacilityTemplate.getAllTemplates()) {
					DirectionType dir = ft.doesMatch(event.getBlock().getRelative(sign.getAttachedFace()));
					if (dir != DirectionType.NONE) {
						event.setLine(0, "");
						event.setLine(1, "Facility:");
						event.setLine(2, ChatColor.GREEN + ft.getName());
						new Facility(
								ft.getName(), event.getBlock().getRelative(sign.getAttachedFace()).getLocation(), dir, ft.isXToZ());
						return;
					}
				}
			} else {
				// A named template is looked up from the exact second line; an unknown name or a
				// failed match falls through to the invalid message.
				FacilityTemplate ft = FacilityTemplate.getFacilityTemplate(event.getLine(1));
				if (ft != null) {
					DirectionType dir = ft.doesMatch(event.getBlock().getRelative(sign.getAttachedFace()));
					if (dir != DirectionType.NONE) {
						event.setLine(0, "");
						event.setLine(1, "Facility: " + ChatColor.GREEN + ft.getName());
						new Facility(ft.getName(),
								event.getBlock().getRelative(sign.getAttachedFace()).getLocation(), dir, ft.isXToZ());
						return;
					}
				}
			}
			// Reached when no template matched, or when the named template is missing or does not
			// fit the block.
			event.setLine(0, "");
			event.setLine(1, ChatColor.RED + "Invalid facility");
		}
	}

}
