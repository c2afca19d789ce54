/*
 * Compares each registered table definition with the columns that actually exist in the database,
 * records column alternatives, and applies the schema updates. With no arguments it reports, table
 * by table, the defined fields missing from the database and the database columns absent from the
 * definition. Each of these is sent as clickable chat text that suggests a matching alter command.
 * "alter" registers a field and reference pair on the table's updater, the same
 * builder().updater() chain that "patch" later calls update() on. "patch" runs in an asynchronous
 * task: it drops the foreign keys, then the other keys, and then updates every table.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.spidermysql.customclasses.InformationSchema;
import de.pelrarix.spidermysql.customclasses.table.MySQLField;
import de.pelrarix.spidermysql.customclasses.table.TableClass;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PatcherCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
            return true;
        }
        Player p = (Player) sender;

        // The permission gate covers every subcommand, including the report that only reads data.
        if (!p.hasPermission("Cardinal.Patcher")) {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
            return true;
        }

        if (args.length == 0) {
            for (TableClass tc : Cardinal.getAllTables()) {
                p.sendMessage(ChatColor.GRAY + "Checking table '" + ChatColor.GOLD + tc.getTableName() + ChatColor.GRAY + "' ...");
                List<BaseComponent> errors = new ArrayList<>();
                // realColumns is changed below: each matched name is removed, so the names left
                // over are the extra columns. For example, a definition {id, name} against
                // database columns {id, nm} reports name as MISSING and nm as INVALID.
                List<String> realColumns = InformationSchema.getMySQLFieldNames(tc.getTableName());
                for (MySQLField field : tc.builder().getFields()) {
                    if (!realColumns.contains(field.getFieldName())) {
                        TextComponent hover = new TextComponent(ChatColor.RED + "Field: " + ChatColor.DARK_RED + field.getFieldName() + ChatColor.RED + " (MISSING | Table: " + ChatColor.GOLD + tc.getTableName() + ChatColor.RED + ")");
                        hover.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.GRAY + "Click to add an alternative").create()));
                        // SUGGEST_COMMAND fills the player's chat input without running it, and
                        // leaves "[reference]" for the player to replace with an existing column
                        // name.
                        hover.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/patcher alter " + tc.getTableName() + " " + field.getFieldName() + " [reference]"));
                        errors.add(hover);
                    } else {
                        realColumns.remove(field.getFieldName());
                    }
                }
                // Columns left over exist in the database but not in the table definition
                for (String realColumn : realColumns) {
                    TextComponent hover = new TextComponent(ChatColor.DARK_GRAY + "Field: " + ChatColor.DARK_RED + realColumn + ChatColor.DARK_GRAY + " (INVALID | Table: " + ChatColor.GOLD + tc.getTableName() + ChatColor.DARK_GRAY + ")");
                    hover.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.GRAY + "Click to set this field as reference").create()));
                    // Here the field slot is the placeholder, and the leftover database column is
                    // already filled in as the reference.
                    hover.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/patcher alter " + tc.getTableName() + " [field] " + realColumn));
                    errors.add(hover);
                }

                // Errors are collected per table, so the success line appears only when both
                // passes found nothing for that table.
                if (!errors.isEmpty()) {
                    for (BaseComponent base : errors) {
                        p.spigot().sendMessage(base);
                    }
                } else {
                    p.sendMessage(ChatColor.GREEN + "No differences found.");
                }
            }
            return true;
        } else if (args.length == 4 && args[0].equalsIgnoreCase("alter")) {
            // An unknown table name gets a plain red message rather than a configured one.
            TableClass tc = Cardinal.getTableClass(args[1]);
            if (tc == null) {
                p.sendMessage(ChatColor.RED + "Table '" + ChatColor.GOLD + args[1] + ChatColor.RED + "' not found.");
                return true;
            }
            // This only records the alternative and changes nothing in the database until patch
            // runs. The column names are not checked against the definition or the database.
            tc.builder().updater().addAlterColumn(args[2], args[3]);
            p.sendMessage(ChatColor.GREEN + "Added alternative for field '" + ChatColor.GOLD + args[2] + ChatColor.GREEN + "' with reference '" + ChatColor.GOLD + args[3] + ChatColor.GREEN + "'. (Table: " + ChatColor.GOLD + args[1] + ChatColor.GREEN + ")");
            return true;
        } else if (args.length == 1 && args[0].equalsIgnoreCase("patch")) {
            // The database work runs off the main server thread, and the command returns at once
            // while the task reports its progress to p.
            Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), new Runnable() {
                @Override
                public void run() {
                    // Drop all foreign keys first, then all other keys, before updating the tables
                    for (TableClass tc : Cardinal.getAllTables()) {
                        tc.dropAllForeignKeys();
                    }
                    // Each loop finishes for every table before the next one starts, so no table's
                    // keys are dropped while another table's foreign keys may still refer to them.
                    for (TableClass tc : Cardinal.getAllTables()) {
                        tc.dropAllKeys();
                    }
                    // Tables are updated one after another in the order that getAllTables returns
                    // them, with a message before and after each one.
                    for (TableClass tc : Cardinal.getAllTables()) {
                        p.sendMessage(ChatColor.GRAY + "Patching table '" + ChatColor.GOLD + tc.getTableName() + ChatColor.GRAY + "' ...");
                        tc.builder().updater().update();
                        p.sendMessage(ChatColor.GREEN + "Patched table '" + ChatColor.GOLD + tc.getTableName() + ChatColor.GREEN + "'.");
                    }
                    p.sendMessage(ChatColor.GREEN + "Finished patching process");
                }
            });
            return true;
        } else {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:patcher <patch | alter> [table] [column] [reference]"));
            return true;
        }
    }
}
