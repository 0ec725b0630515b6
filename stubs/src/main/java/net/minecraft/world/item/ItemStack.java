// Stand-in for Minecraft's ItemStack: an item in a hand or a tab.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null);
    private final Item item;

    public ItemStack(ItemLike item) { this.item = item == null ? null : item.m_5456_(); }
    /**
     * Gives null for the empty stack, unlike Minecraft, which gives air.
     */
    public Item m_41720_() { return item; }
}
