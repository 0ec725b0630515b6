/*
 * Provides the technique scroll item, which equips the technique on use and shows two fixed
 * tooltip lines.
 */
package dev.solbelor;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class TechniqueScroll extends Item {
    public TechniqueScroll(Properties properties) { super(properties); }

    /**
     * FateBridge.equip runs only for a ServerPlayer, so the client side only returns a result. The
     * held stack is returned, with level.f_46443_ passed as the flag.
     */
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) FateBridge.equip(sp);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    /**
     * The tooltip text is fixed and does not depend on the stack or the player.
     */
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Right-click to equip Ten Shadows. Your taming progress is preserved."));
        tooltip.add(Component.m_237113_("Divine Dogs are yours. Defeat the other shikigami to tame them."));
    }
}
