/*
 * Handles the /ce command, which prints a summary of one entity template to the player who runs
 * it. The command goes through the console, permission and argument-count checks, then parses the
 * single argument as a template id. It looks up the template and prints a framed block. The block
 * shows the entity's name, type, level, experience, health, armor, damage and, unless spawning is
 * restricted, its spawn ranges.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.mobs.REntityTemplate;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.WordUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class is used to handle the command {@code /ce}, which shows the values and spawn settings of an entity template.
 */
public class CalculateEnemyCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only players may run this, because the replies use the player's RPlayer and spigot chat
		// components; the console gets a plain text notice instead.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
			return true;
		}
		Player p = (Player) sender;
		if(!p.hasPermission("Cardinal.CalculateEnemy")) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
			return true;
		}
		// Exactly one argument is accepted; no arguments or several arguments both get the usage
		// hint.
		if(args.length != 1) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:ce <id>"));
			return true;
		}
		
		int id;
		
		// Integer.parseInt throws for non-numeric text such as "12a" and for values outside the
		// int range such as "3000000000"; both get the integer-required message.
		try {
			id = Integer.parseInt(args[0]);
		} catch (Exception e) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_INTEGER_REQUIRED, RPlayer.getRPlayer(p)));
			return true;
		}
		
		REntityTemplate ret = REntityTemplate.getREntityTemplate(id);
		// A lookup that finds no template returns null here, and the player gets a red not-found
		// message naming the id.
		if(ret == null) {
			p.sendMessage(ChatColor.RED + "Entity with id '" + id + "' not found");
			return true;
		}
		p.sendMessage(ChatColor.GRAY + "-------------------------------------------------");
		// The type shows as readable words: CAVE_SPIDER becomes "cave_spider", then
		// WordUtils.capitalize makes it "Cave_spider", and the underscore replacement yields "Cave
		// spider". Only the first word is capitalized, since capitalize splits on whitespace and
		// the underscores are still present at that point.
		p.sendMessage(ChatColor.GRAY + "Name: " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&', ret.getREntity().getName()) + ChatColor.GRAY + "(Type: " + ChatColor.GOLD + WordUtils.capitalize(ret.getREntity().getEntityType().name().toLowerCase()).replace("_", " ")  + ChatColor.GRAY + ")");
		p.sendMessage(ChatColor.GRAY + "Level: " + ChatColor.GOLD + ret.getREntity().getLevel() + ChatColor.GRAY + " (Drops " + ChatColor.GOLD + ret.getREntity().getExp() + ChatColor.GRAY + " EXP)");
		// The headline health is max health plus max shield, so 80 health and 20 shield show as
		// 100 (Health: 80 | Shield: 20).
		p.sendMessage(ChatColor.GRAY + "Health: " + ChatColor.GOLD + (ret.getREntity().getMaxHealth() + ret.getREntity().getMaxShield()) + ChatColor.GRAY + " (Health: " + ChatColor.RED + ret.getREntity().getMaxHealth() + ChatColor.GRAY + " | Shield: " + ChatColor.AQUA + ret.getREntity().getMaxShield() + ChatColor.GRAY + ")");
		// The damage multiplier is not stored; Cardinal.calculate derives it from the entity and
		// the configured armor damage reduction function.
		p.sendMessage(ChatColor.GRAY + "Armor: " + ChatColor.GOLD + ret.getREntity().getMaxArmor() + ChatColor.GRAY + " (Multiply damage by " + ChatColor.GOLD + Cardinal.calculate(ret.getREntity(), ConfigValues.ARMOR_DAMAGE_REDUCTION_FUNCTION) + ChatColor.GRAY + ")");
		p.sendMessage(ChatColor.GRAY + "Damage: " + ChatColor.GOLD + ret.getREntity().getMaxDamage());
		// Templates with restricted spawning show only RESTRICTED, and their level, light, biome,
		// height and chance ranges are not printed.
		if(ret.hasRestrictedSpawn()) {
			p.sendMessage(ChatColor.GRAY + "Spawn: " + ChatColor.DARK_RED + "RESTRICTED");
		} else {
			p.sendMessage(ChatColor.GRAY + "Spawn (Level): " + ChatColor.GOLD + ret.getMinLvl() + ChatColor.GRAY + " - " + ChatColor.GOLD + ret.getMaxLvl());
			p.sendMessage(ChatColor.GRAY + "Spawn (Light): " + ChatColor.GOLD + ret.getMinLight() + ChatColor.GRAY + " - " + ChatColor.GOLD + ret.getMaxLight());
			p.sendMessage(ChatColor.GRAY + "Spawn (Biom): " + ChatColor.GOLD + ret.getBiom());
			p.sendMessage(ChatColor.GRAY + "Spawn (Height): " + ChatColor.GOLD + ret.getMinY() + ChatColor.GRAY + " - " + ChatColor.GOLD + ret.getMaxY());
			// The chance is a fraction, so 0.25 prints as 25.0%.
			p.sendMessage(ChatColor.GRAY + "Spawn (Chance): " + ChatColor.GOLD + ret.getChance() * 100.0 + "%");
		}
		p.sendMessage(ChatColor.GRAY + "-------------------------------------------------");
		
		return true;
	}

}
