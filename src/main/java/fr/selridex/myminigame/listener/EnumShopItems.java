/*
 * Shop catalogue in which each constant carries a slot, a single-item stack, a name, a
 * description, a buy price and a sell price. The constructor stores them and writes the
 * description and both prices onto the stack as lore.
 */
package fr.selridex.myminigame.listener;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public enum EnumShopItems {
	
	/**
	 * ARC sits in slot 1, buys for 10 and sells for 8; FLECHES sits in slot 2, buys for 8 and
	 * sells for 10. Prices are doubles, so the lore shows 10 as "10.0".
	 */
	ARC(1, new ItemStack(Material.BOW, 1), "BOW", "Acheter de la BOW", 10, 8), FLECHES(2, new ItemStack(Material.ARROW, 1), "ARROW", "Acheter des fleches", 8, 10);
	
	
	private int slot;
	private double prix;
	private double prixvt;
	private ItemStack it;
	private String name;
	private String desc;
	
	EnumShopItems(int slot, ItemStack it, String name, String desc,  double prix, double prixvt){
		setSlot(slot);
		setIt(it);
		setName(name);
		setDesc(desc);
		setPrix(prix);
		setPrixvt(prixvt);
		// The lore is built once from the constructor arguments, so a later setPrix or setPrixvt
		// changes the field but not the lore on the stack.
		ItemMeta itM = it.getItemMeta();
		itM.setLore(Arrays.asList(desc, "§aAchat : " + prix + "§l$", "§cVente : " + prixvt + "§l$"));
		
		it.setItemMeta(itM);
	}

	public int getSlot() {
		return slot;
	}

	/**
	 * Each constant exists once per JVM, so a setter changes the value for every user of that
	 * constant.
	 */
	public void setSlot(int slot) {
		this.slot = slot;
	}

	public double getPrix() {
		return prix;
	}

	public void setPrix(double prix) {
		this.prix = prix;
	}

	public double getPrixvt() {
		return prixvt;
	}

	public void setPrixvt(double prixvt) {
		this.prixvt = prixvt;
	}

	public ItemStack getIt() {
		return it;
	}

	public void setIt(ItemStack it) {
		this.it = it;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
