/*
 * Keeps storage inventories in two database tables. The containers table holds one row per
 * container with title, size, bound player and restricted list; the items table holds one row per
 * occupied slot. A container gets its id either as given or as the highest stored id plus one, and
 * registers itself in a static list. create inserts the row, load builds the Bukkit inventory from
 * the rows, and save deletes the slot rows and writes them again from the inventory. open and
 * close track viewers and keep one repeating refresh task running while any viewer remains.
 */
package de.pelrarix.cardinal.customclasses.utilities;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.itemprocessors.ItemProcessor;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.isvs.InventoryManager;
import de.pelrarix.isvs.ValueSaver;
import de.pelrarix.spidermysql.customclasses.ConnectionManager;
import de.pelrarix.spidermysql.customclasses.table.RecordResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class ItemContainer {
    /**
     * Every constructed container; getItemContainer searches it before making a new one.
     */
    private static List<ItemContainer> itemContainers = new ArrayList<>();
    private int id;
    /**
     * Restriction keys: material names for plain items and master item ids as strings, stored
     * joined by commas.
     */
    private List<String> restricted = new ArrayList<>();
    /**
     * UUID strings of players who opened the container; a player who opened it twice is listed
     * twice, and close removes one entry.
     */
    private List<String> players = new ArrayList<>();
    /**
     * Id of the repeating refresh task, or -1 when no task runs.
     */
    private int taskId = -1;
    /**
     * Null until load runs; isLoaded and save depend on it.
     */
    private Inventory inv;
    private String title;
    private int size;
    /**
     * Either "none" or a UUID string, read from the bounded_player column.
     */
    private String boundedPlayer;

    /**
     * Reads the highest stored id and adds one: if 7 is the highest, the next id is 8. An empty
     * table or an SQL error gives 1.
     */
    private static int getNextId() {
        ResultSet rs = ConnectionManager.resultStatement("SELECT `id` FROM `item_containers` ORDER BY `id` DESC LIMIT 1");
        try {
            if (rs.next()) {
                return rs.getInt("id") + 1;
            }
            return 1;
        } catch (SQLException e) {
            return 1;
        }
    }

    public static List<ItemContainer> getItemContainers() {
        return itemContainers;
    }

    /**
     * Returns the registered container with this id. Otherwise it registers a new, unloaded one,
     * so the caller must run load before using the inventory.
     */
    public static ItemContainer getItemContainer(int id) {
        for (ItemContainer ic : itemContainers) {
            if (ic.getId() == id) {
                return ic;
            }
        }
        return new ItemContainer(id);
    }

    public ItemContainer(int id) {
        this.id = id;
        itemContainers.add(this);
    }

    /**
     * Gets a fresh id but writes nothing; create must follow to store the row.
     */
    public ItemContainer() {
        this.id = getNextId();
        itemContainers.add(this);
    }

    public ItemContainer(String title, int size, String boundedPlayer) {
        this.id = getNextId();
        // A fresh id normally has no row yet, so the row is inserted here; the inventory stays
        // unloaded until load.
        if (!doesExist()) {
            create(title, size, boundedPlayer);
        }
        itemContainers.add(this);
    }

    public ItemContainer(String title, int size) {
        this.id = getNextId();
        if (!doesExist()) {
            create(title, size, "none");
        }
        itemContainers.add(this);
    }

    public int getId() {
        return this.id;
    }

    public void create(String title, int size, String boundedPlayer) {
        this.title = title;
        this.size = size;
        this.boundedPlayer = boundedPlayer;
        // Record strings are "key:value" pairs joined by ";". A null bounded player is stored as
        // "none", while the field keeps null.
        Cardinal.getItemContainersTable().insert("id:" + this.id + ";title:" + title + ";size:" + size + ";bounded_player:" + (boundedPlayer != null ? boundedPlayer : "none"));
    }

    public void save() {
        int i;
        String restrictedString;
        int j;
        int enchantIndex;
        // All slot rows of this container are removed first, so save replaces the whole item set
        // and emptied slots leave no row behind.
        Cardinal.getItemContainerItemsTable().remove("container_id:" + this.id);
        restrictedString = "";
        for (i = 0; i < this.restricted.size(); i++) {
            // Joins entries with commas, so ["STONE", "12"] becomes "STONE,12". An empty list is
            // stored as "none", which load skips.
            restrictedString = restrictedString + (i == 0 ? this.restricted.get(i) : "," + this.restricted.get(i));
        }
        if (restrictedString.equals("")) {
            restrictedString = "none";
        }
        Cardinal.getItemContainersTable().update("restricted:" + restrictedString, "id:" + this.id);
        // Without a loaded inventory, only the restricted list is written.
        if (this.inv == null) {
            return;
        }
        for (i = 0; i < this.inv.getSize(); i++) {
            ItemStack is;
            try {
                is = this.inv.getItem(i);
            } catch (Exception e) {
                continue;
            }
            if (is != null && is.getType() != Material.AIR) {
                MasterItem mi = MasterItem.getMasterItem(is);
                // Master and unique items keep only their ids and amount; load rebuilds their look
                // from the master or unique item.
                if (mi != null) {
                    if (mi.isUnique()) {
                        Cardinal.getItemContainerItemsTable().insertUpdate("container_id:" + this.id + ";slot:" + i + ";uniqueId:" + UniqueItem.getUniqueItem(is).getId() + ";masterId:" + mi.getId() + ";amount:" + is.getAmount());
                    } else {
                        Cardinal.getItemContainerItemsTable().insertUpdate("container_id:" + this.id + ";slot:" + i + ";masterId:" + mi.getId() + ";amount:" + is.getAmount());
                    }
                } else {
                    String loreString = "";
                    if (is.getItemMeta().hasLore()) {
                        for (j = 0; j < is.getItemMeta().getLore().size(); j++) {
                            // Lore lines are joined with "_", which load splits on. Each line is escaped,
                            // so its own "_" or ";" stays in it.
                            loreString = loreString + (j == 0 ? Cardinal.escapeRecordText(ChatColor.translateAlternateColorCodes('&', is.getItemMeta().getLore().get(j))) : "_" + Cardinal.escapeRecordText(ChatColor.translateAlternateColorCodes('&', is.getItemMeta().getLore().get(j))));
                        }
                    } else {
                        loreString = "none";
                    }
                    String ench = "";
                    // Enchanted books hold their enchantments as stored enchants, so
                    // EnchantmentStorageMeta is read through getStoredEnchants. Pairs are written
                    // as NAME=level and joined by '%', e.g. "DURABILITY=3%DIG_SPEED=5". A book
                    // with no stored enchants gives an empty string, which load skips.
                    if (is.getItemMeta().hasEnchants() || (is.getItemMeta() instanceof EnchantmentStorageMeta)) {
                        enchantIndex = 0;
                        if (is.getItemMeta() instanceof EnchantmentStorageMeta) {
                            for (Map.Entry<Enchantment, Integer> entry : ((EnchantmentStorageMeta) is.getItemMeta()).getStoredEnchants().entrySet()) {
                                ench = ench + (enchantIndex == 0 ? entry.getKey().getName() + "=" + entry.getValue() : "%" + entry.getKey().getName() + "=" + entry.getValue());
                                enchantIndex++;
                            }
                        } else {
                            for (Map.Entry<Enchantment, Integer> entry : is.getItemMeta().getEnchants().entrySet()) {
                                ench = ench + (enchantIndex == 0 ? entry.getKey().getName() + "=" + entry.getValue() : "%" + entry.getKey().getName() + "=" + entry.getValue());
                                enchantIndex++;
                            }
                        }
                    } else {
                        ench = "none";
                    }
                    String potion = "";
                    if (is.hasItemMeta() && (is.getItemMeta() instanceof PotionMeta)) {
                        PotionData pd = ((PotionMeta) is.getItemMeta()).getBasePotionData();
                        // Written as type, extended, upgraded, e.g. "SPEED,false,true", matching
                        // the comma split in load.
                        potion = potion + pd.getType().name() + "," + pd.isExtended() + "," + pd.isUpgraded();
                    } else {
                        potion = "none";
                    }
                    // Durability goes in the data column and comes back through Short.parseShort
                    // in load. Display names are escaped like lore lines.
                    Cardinal.getItemContainerItemsTable().insertUpdate("container_id:" + this.id + ";slot:" + i + ";material:" + is.getType().toString() + ";data:" + is.getDurability() + ";amount:" + is.getAmount() + ";lore:" + loreString + ";displayname:" + (is.getItemMeta().hasDisplayName() ? Cardinal.escapeRecordText(ChatColor.translateAlternateColorCodes('&', is.getItemMeta().getDisplayName())) : "none") + ";ench:" + ench + ";potion:" + potion);
                }
            }
        }
    }

    public void open(RPlayer rPlayer) {
        if (this.taskId == -1) {
            // Started by the first viewer only. It runs with no delay and then every 12 ticks,
            // refreshing the status items of this container's item processors and resending each
            // viewer's inventory so those changes show.
            this.taskId = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
                @Override
                public void run() {
                    for (ItemProcessor ip : ItemProcessor.getItemProcessor(ItemContainer.this)) {
                        ip.updateStatusItem();
                    }
                    for (String uuid : ItemContainer.this.players) {
                        Bukkit.getPlayer(UUID.fromString(uuid)).updateInventory();
                    }
                }
            }, 0, 12).getTaskId();
        }
        this.players.add(rPlayer.getUUID());
        // Needs a loaded inventory; the viewer is recorded before the inventory opens.
        rPlayer.getPlayer().openInventory(this.inv);
    }

    public Inventory getInventory() {
        return this.inv;
    }

    public boolean doesExist() {
        if (Cardinal.getItemContainersTable().get("id:" + this.id).getSize() > 0) {
            return true;
        }
        return false;
    }

    public boolean isLoaded() {
        if (this.inv != null) {
            return true;
        }
        return false;
    }

    public void load() {
        // Only the first matching row is read; its title and size feed the inventory created
        // below.
        RecordResult rr = Cardinal.getItemContainersTable().get("id:" + this.id);
        this.title = rr.getFirstString("title");
        this.size = rr.getFirstInt("size");
        this.boundedPlayer = rr.getFirstString("bounded_player");
        if (!rr.getFirstString("restricted").equals("none")) {
            for (String entry : rr.getFirstString("restricted").split(",")) {
                this.restricted.add(entry);
            }
        }
        // The GUI id is the container id offset by ITEM_CONTAINER_GUI_ID_BASE, so container 5 gets
        // 5 plus that base.
        this.inv = InventoryManager.createInventory(ChatColor.translateAlternateColorCodes('&', this.title), this.size, this.id + ConfigValues.ITEM_CONTAINER_GUI_ID_BASE);
        RecordResult ir = Cardinal.getItemContainerItemsTable().get("container_id:" + this.id);
        // Row i indexes every column array. A masterId of 0 marks a plain item, built from
        // material, amount and data.
        for (int i = 0; i < ir.getSize(); i++) {
            ItemMeta im;
            ItemStack is = null;
            if (ir.getInt("masterId")[i] != 0) {
                UniqueItem ui;
                // A nonzero uniqueId rebuilds the item from the unique item table, splitting its
                // lore on "_". If that row is missing, the stack stays null.
                if (ir.getInt("uniqueId")[i] != 0) {
                    RecordResult ur = Cardinal.getUniqueItemTable().get("id:" + ir.getInt("uniqueId")[i]);
                    if (ur.getSize() != 0) {
                        ui = new UniqueItem(ur.getInt("id")[0], ur.getInt("masterId")[0], ur.getString("displayname")[0], ur.getString("lore")[0].split("_"), ur.getString("material")[0], ur.getBoolean("glow")[0]);
                        is = ui.createItem();
                        is.setAmount(ir.getInt("amount")[i]);
                    }
                } else if (MasterItem.getMasterItem(ir.getInt("masterId")[i]) != null) {
                    is = MasterItem.getMasterItem(ir.getInt("masterId")[i]).createItem(false);
                    is.setAmount(ir.getInt("amount")[i]);
                }
            } else {
                is = new ItemStack(Material.valueOf(ir.getString("material")[i]), ir.getInt("amount")[i], Short.parseShort(ir.getString("data")[i]));
            }
            if (is == null) {
                // the unique item record or master item no longer exists
                continue;
            } else {
                im = is.getItemMeta();
                // Save joined lore with "_" and escaped each line, so the string is split first
                // and each line is unescaped.
                if (!ir.getString("lore")[i].equalsIgnoreCase("none")) {
                    List<String> lore = new ArrayList<>();
                    for (String line : ir.getString("lore")[i].split("_")) {
                        lore.add(ChatColor.translateAlternateColorCodes('&', Cardinal.unescapeRecordText(line)));
                    }
                    im.setLore(lore);
                }
                if (!ir.getString("displayname")[i].equalsIgnoreCase("none")) {
                    im.setDisplayName(ChatColor.translateAlternateColorCodes('&', Cardinal.unescapeRecordText(ir.getString("displayname")[i])));
                }
                // Empty ench strings come from books saved with no stored enchants.
                if (!ir.getString("ench")[i].equalsIgnoreCase("none") && !ir.getString("ench")[i].isEmpty()) {
                    // Enchanted books get stored enchants; all other items get normal enchants.
                    if (is.getType() == Material.ENCHANTED_BOOK) {
                        for (String ench : ir.getString("ench")[i].split("%")) {
                            ((EnchantmentStorageMeta) im).addStoredEnchant(Enchantment.getByName(ench.split("=")[0]), Integer.parseInt(ench.split("=")[1]), false);
                        }
                    } else {
                        for (String ench : ir.getString("ench")[i].split("%")) {
                            im.addEnchant(Enchantment.getByName(ench.split("=")[0]), Integer.parseInt(ench.split("=")[1]), false);
                        }
                    }
                }
                // Potion-carrying materials get their base data from the "type,extended,upgraded"
                // string written by save.
                if (is.getType() == Material.POTION || is.getType() == Material.SPLASH_POTION || is.getType() == Material.LINGERING_POTION || is.getType() == Material.TIPPED_ARROW) {
                    PotionMeta pm = (PotionMeta) im;
                    pm.setBasePotionData(new PotionData(PotionType.valueOf(ir.getString("potion")[i].split(",")[0]), Boolean.parseBoolean(ir.getString("potion")[i].split(",")[1]), Boolean.parseBoolean(ir.getString("potion")[i].split(",")[2])));
                }
                is.setItemMeta(im);
                if (ir.getInt("masterId")[i] != 0) {
                    // Master item stacks get their master id under the key "id" again, after their
                    // meta is final.
                    ValueSaver.setValue(is, "id", ir.getInt("masterId")[i]);
                }
                // The saved slot index puts each item back where it was.
                this.inv.setItem(ir.getInt("slot")[i], is);
            }
        }
    }

    public boolean isPlayerBound() {
        // Containers created without a player store "none", which counts as unbound.
        return !this.boundedPlayer.equals("none");
    }

    /**
     * Strings that are not UUIDs, such as "none", give null.
     */
    public UUID getBoundedPlayer() {
        try {
            return UUID.fromString(this.boundedPlayer);
        } catch (Exception e) {
            return null;
        }
    }

    public void addRestricted(ItemStack is) {
        if (!this.restricted.contains(is.getType().name())) {
            this.restricted.add(is.getType().name());
        }
    }

    /**
     * Stored as the id's decimal string, the same form that isRestricted and save use.
     */
    public void addRestricted(MasterItem mi) {
        if (!this.restricted.contains("" + mi.getId())) {
            this.restricted.add("" + mi.getId());
        }
    }

    /**
     * Master items are checked by id only, so restricting a material does not cover a master item
     * made of that material.
     */
    public boolean isRestricted(ItemStack is) {
        if (MasterItem.getMasterItem(is) != null) {
            return this.restricted.contains("" + MasterItem.getMasterItem(is).getId());
        } else {
            return this.restricted.contains(is.getType().name());
        }
    }

    /**
     * Removes one entry for the viewer. When none remain, the refresh task is cancelled and reset,
     * so the next open starts a new one.
     */
    public void close(RPlayer rPlayer) {
        this.players.remove(rPlayer.getUUID());
        if (this.players.isEmpty() && this.taskId != -1) {
            Bukkit.getScheduler().cancelTask(this.taskId);
            this.taskId = -1;
        }
    }
}
