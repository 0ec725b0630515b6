// Stand-in for Minecraft's Item: an item type with its properties and use.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    /**
     * Properties are kept, but nothing reads stack size or rarity back, unlike the game's item.
     */
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }
    public Item m_5456_() { return this; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_); }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    public static class Properties {
        private int stackSize = 64;
        private Rarity rarity = Rarity.COMMON;
        public Properties m_41487_(int size) { stackSize = size; return this; }
        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }
    }
}
