/*
 * Tracks one item's stock and its buy and sell prices at one trader, kept in a static registry
 * searched by item id and trader id. Each trade shifts both prices by a fixed step per unit and
 * changes the stock, then clamps all three values at zero. save writes the current values back to
 * the trader item table.
 */
package de.pelrarix.cardinal.customclasses.economy;

import de.pelrarix.cardinal.customclasses.Cardinal;

import java.util.ArrayList;
import java.util.List;

public class TraderItem {
	
	private static List<TraderItem> traderItems = new ArrayList<>();
	
	public static List<TraderItem> getTraderItems(){
		return traderItems;
	}
	
	/**
	 * Returns the first entry that matches both ids; the constructor does not reject duplicate
	 * pairs.
	 */
	public static TraderItem getTradetItem(int itemId, int traderId){
		for(TraderItem entry : traderItems){
			if(entry.getItemId() == itemId && entry.getTraderId() == traderId) return entry;
		}
		return null;
	}
	
	public static List<TraderItem> getTraderItems(int traderId){
		List<TraderItem> ret = new ArrayList<>();
		for(TraderItem ti : traderItems){
			if(ti.getTraderId()==traderId) ret.add(ti);
		}
		return ret;
	}

	private int itemId;
	private int traderId;
	private int buy;
	private int sell;
	private int inc;
	private int dec;
	private int amount;
	
	public TraderItem(int itemId, int traderId, int amount, int buy, int sell, int inc, int dec){
		this.itemId = itemId;
		this.traderId = traderId;
		this.buy = buy;
		this.sell = sell;
		this.inc = inc;
		this.dec = dec;
		
		this.amount = amount;
		traderItems.add(this);
	}
	
	public int getItemId(){
		return itemId;
	}
	
	public int getTraderId(){
		return traderId;
	}
	
	public int getBuyPrice(){
		return buy;
	}
	
	public int getSellPrice(){
		return sell;
	}
	
	public int getAmount(){
		return amount;
	}
	
	/**
	 * Example: with buy price 100, sell price 80 and dec 2, buy(5) lowers both prices by 10, to 90
	 * and 70, and adds 5 to the stock.
	 */
	public void buy(int amount){
		buy -= (dec*amount);
		sell -= (dec*amount);
		this.amount += amount;
		check();
	}
	
	public void sell(int amount){
		buy += (inc*amount);
		sell += (inc*amount);
		this.amount -= amount;
		check();
	}
	
	/**
	 * Clamps stock and prices at zero so that repeated trades cannot drive them negative.
	 */
	private void check(){
		if(amount < 0) amount = 0;
		if(sell < 0) sell = 0;
		if(buy < 0) buy = 0;
	}

	/**
	 * Fields go out as "key:value;" pairs matched on item and trader id. An exception is printed,
	 * and the other trader items are still saved.
	 */
	public void save() {
		try{
			Cardinal.getTraderItemTable().update("sell:"+sell+";buy:"+buy+";amount:"+amount+";price_increase:"+inc+";price_decrease:"+dec, "item_id:"+itemId+";trader_id:"+traderId);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
