/*
 * Runs timed crafting jobs inside item containers and keeps every live job in a static registry.
 * Each processor refers to its template and container by id and stores its end time in `finish`
 * (-1 when idle). `checkProcessor` starts a job once the template's ingredients are present.
 * Status templates take the ingredients at start and show a countdown item tagged "pid" in the
 * container. Other templates take them at finish and are cancelled if they disappear.
 * `finishProcess` adds the result and re-checks every processor on the same container, and `save`
 * removes the status item before writing the row.
 */
package de.pelrarix.cardinal.customclasses.itemprocessors;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.utilities.ItemContainer;
import de.pelrarix.isvs.ValueSaver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemProcessor {

	private static List<ItemProcessor> processors = new ArrayList<ItemProcessor>();
	public static List<ItemProcessor> getAllItemProcessors() { return processors; }
	/**
	 * Linear search; returns the first processor with this id, or null when none matches.
	 */
	public static ItemProcessor getItemProcessor(int id) {
		for(ItemProcessor ip : processors)
			if(ip.getId() == id) return ip;
		return null;
	}
	/**
	 * Matches by container id rather than object identity, so several processors can share one
	 * container.
	 */
	public static List<ItemProcessor> getItemProcessor(ItemContainer ic) {
		List<ItemProcessor> ret = new ArrayList<ItemProcessor>();
		for(ItemProcessor ip : processors)
			if(ip.getContainer().getId() == ic.getId())
					ret.add(ip);
		return ret;
	}
	
	private int id;
	private int templateId;
	private int containerId;
	
	public int getId() { return id; }
	public ItemProcessorTemplate getTemplate() {
		return ItemProcessorTemplate.getItemProcessorTemplate(templateId); }
	public ItemContainer getContainer() {
		return ItemContainer.getItemContainer(containerId);
	}
	
	/**
	 * Epoch milliseconds at which the running job ends; -1 means no job is running.
	 */
	private long finish = -1;
	
	/**
	 * Restores a saved processor. `save` strips the status item, so a running status job (finish >
	 * 0) gets a fresh countdown item here.
	 */
	public ItemProcessor(int id, int templateId, int containerId, long finish) {
		this.id = id;
		this.templateId = templateId;
		this.containerId = containerId;
		
		this.finish = finish;
		
		ItemContainer ic = ItemContainer.getItemContainer(containerId);
		if(!ic.isLoaded()) {
			ic.load();
		}
		if(getTemplate().doesShowStatus()) {
			if(finish>0) {
				getContainer().getInventory().addItem(getStatusItem());
			}
		}
		
		processors.add(this);
	}
	
	/**
	 * Creates a new idle processor with the smallest free id starting at 1; with ids 1, 2 and 4
	 * taken it gets 3. A missing container is created with 9 slots first.
	 */
	public ItemProcessor(ItemProcessorTemplate t, ItemContainer ic) {
		this.templateId = t.getId();
		this.containerId = ic.getId();
		
		id = 1;
		while(getItemProcessor(id)!=null)
			id++;
		
		if(!ic.doesExist())
			ic.create("You forgot something", 9, "none");
		
		if(!ic.isLoaded())
			ic.load();
		
		processors.add(this);
		
	}

	/**
	 * Returns true only when this call starts a job. For non-status templates, a running job is
	 * cancelled once the ingredients no longer suffice, because they are only taken at finish.
	 */
	public boolean checkProcessor() {
		if(getTemplate().canStart(getContainer().getInventory())) {
			if(finish < 0) {
				startProcess();
				return true;
			}
		}
		if(!getTemplate().doesShowStatus()) {
			if(finish > 0 && !getTemplate().canStart(getContainer().getInventory()))
				cancelProcess();
		}
		return false;
	}
	
	public void startProcess() {
		if(finish>0) return;
		// `timeRequired` is in seconds: 90 gives now + 90000 ms.
		finish = (System.currentTimeMillis() + (1000*getTemplate().getTimeRequired()));
		if(getTemplate().doesShowStatus()) {
			removeIngredients();
			getContainer().getInventory().addItem(getStatusItem());
		}
	}

	/**
	 * Finishes the job. Non-status templates take their ingredients now, while status templates
	 * already took them and only drop the countdown item. `finish` is reset before the re-check so
	 * this processor can start again.
	 */
	public void finishProcess() {
		if(!getTemplate().doesShowStatus())
			removeIngredients();
		else
			removeStatusItem();
		finish = -1;
		getContainer().getInventory().addItem(getTemplate().getResult(false));
		// Re-checks every processor sharing the container, this one included, so the new result
		// can start a follow-up job.
		for(ItemProcessor ip : getItemProcessor(getContainer())) ip.checkProcessor();
	}
	
	/**
	 * Removes every stack tagged with this processor's id.
	 */
	private void removeStatusItem() {
		for(ItemStack is : getContainer().getInventory().getContents()) {
			if(is == null || is.getType() == Material.AIR) continue;
			if(ValueSaver.hasValue(is, "pid")) {
				if(ValueSaver.getValueInteger(is, "pid") == getId())
					getContainer().getInventory().remove(is);
			}
		}
	}
	
	/**
	 * Builds the result item with a countdown lore line and tags it with this processor's id,
	 * which `canStart` uses to skip it. Zero hours or minutes are left out, but seconds are always
	 * shown. For example, 3725000 ms gives 1h, 2m and 5s, shown as "1h 2m 5s", while 45000 ms
	 * gives "45s".
	 */
	public ItemStack getStatusItem() {
		ItemStack is = getTemplate().getResult(true);
		ItemMeta im = is.getItemMeta();
		List<String> lore = im.hasLore() ? im.getLore() : new ArrayList<String>();
		lore.add(" ");
		
		long time = finish - System.currentTimeMillis();
		
		long hours = TimeUnit.MILLISECONDS.toHours(time);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(time - TimeUnit.HOURS.toMillis(hours));
		long seconds = TimeUnit.MILLISECONDS.toSeconds(time - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
		
		String timer = "";
		timer += hours != 0 ? hours + "h " : "";
		timer += minutes != 0 ? minutes + "m " : "";
		timer += seconds + "s";
		
		lore.add(ChatColor.GRAY + "Finish: " + ChatColor.GOLD + timer);
		im.setLore(lore);
		is.setItemMeta(im);
		ValueSaver.setValue(is, "pid", getId());
		return is;
	}

	/**
	 * Does nothing when idle. Otherwise it replaces only the first stack tagged with this id with
	 * a freshly timed status item.
	 */
	public void updateStatusItem() {
		if(finish<0) return;
		for(int i=0; i<getContainer().getInventory().getContents().length; i++) {
			ItemStack is = getContainer().getInventory().getContents()[i];
			if(is == null || is.getType() == Material.AIR) continue;
			if(ValueSaver.hasValue(is, "pid")) {
				if(ValueSaver.getValueInteger(is, "pid") == getId()) {
					getContainer().getInventory().setItem(i, getStatusItem());
					break;
				}
			}
		}
	}
	
	/**
	 * Each ingredient is "key:count". An integer key is a master item id, and any key that fails
	 * as an integer is read as a Material name in the catch branch. Stacks are consumed in turn: a
	 * stack larger than what remains is reduced and the loop stops, otherwise it is removed whole.
	 * For example, needing 5 from stacks of 3 and 4 removes the 3 and leaves 2.
	 */
	private void removeIngredients() {
		for(String ing : getTemplate().getIngredients()) {
			int remove = Integer.parseInt(ing.split(":")[1]);
			try {
				int id = Integer.parseInt(ing.split(":")[0]);
				MasterItem mi = MasterItem.getMasterItem(id);
				for(ItemStack is : getContainer().getInventory().all(mi.createItem(true).getType()).values()) {
					if(MasterItem.getMasterItem(is) != null && MasterItem.getMasterItem(is).getId() == mi.getId()) {
						if(is.getAmount()>remove) {
							is.setAmount(is.getAmount()-remove);
							break;
						} else {
							ValueSaver.setValue(is, "dummy", true);
							remove -= is.getAmount();
							getContainer().getInventory().remove(is);
						}
					}
				}
			} catch(Exception e) {
				Material mat = Material.valueOf(ing.split(":")[0]);
				for(ItemStack is : getContainer().getInventory().all(mat).values()) {
					// Only plain stacks count here, so master items of the same material are left
					// alone.
					if(MasterItem.getMasterItem(is) == null) {
						if(is.getAmount()>remove) {
							is.setAmount(is.getAmount()-remove);
							break;
						} else {
							ValueSaver.setValue(is, "dummy", true);
							remove -= is.getAmount();
							getContainer().getInventory().remove(is);
						}						
					}
				}
			}
		}
	}
	
	/**
	 * Only clears the timer; the inventory is not touched.
	 */
	public void cancelProcess() {
		finish = -1;
	}
	
	public long getFinishTimeStamp() { return finish; }
	
	/**
	 * Persists the row as semicolon-separated "key:value" pairs; the restoring constructor re-adds
	 * the status item.
	 */
	public void save() {
		removeStatusItem();
		Cardinal.getItemProcessorTable().insertUpdate("id:"+id+";template_id:"+templateId+";container_id:"+containerId+";finish:"+finish);
	}
	
}
