/*
 * Connects the Ten Shadows technique to the cursedfate player-variables capability. It covers
 * equipping the technique, rebuilding the ability menu and hotbar slots from mastery, paying
 * cursed energy, cooldowns, damage scaling and target filtering. Most cursedfate fields are
 * numbered public fields, so they are read and written by name through reflection. Ability n of
 * the six maps to menu id 112+n. A cooldown is kept twice: the authoritative ready tick in
 * persistent data under "ts_cd_<slot>", and a displayed value in each matching abilitycooldown
 * field.
 */
package dev.solbelor;

import cursedfate.entity.DomainClashingEntityEntity;
import cursedfate.entity.DomainExpansionEntityEntity;
import cursedfate.network.CursedfateModVariables;
import cursedfate.network.CursedfateModVariables.PlayerVariables;
import cursedfate.procedures.DamageValuesRegisterProcedure;
import cursedfate.procedures.ResetAllKeybindsProcedure;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import static cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY;

/** Compile-time boundary against Cursed Fate. */
public final class FateBridge {
    /**
     * NAME is what equip() writes into Technique and what equipped() compares against. NAMES[i-1]
     * is the label for ability i and menu id 112+i.
     */
    public static final String NAME = "Ten Shadows";
    public static final String[] NAMES = {
            "Shadow Menagerie", "Return to Shadow", "Umbral Knuckle", "Shadow Reaping Kick",
            "Divine General Mahoraga", "Chimera Shadow Garden"
    };

    /**
     * Returns null when the entity has no such capability, and every caller here checks for that.
     */
    public static PlayerVariables vars(Entity entity) {
        return entity.getCapability(PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    public static boolean equipped(Entity entity) {
        PlayerVariables variables = vars(entity);
        return variables != null && NAME.equals(variables.Technique);
    }

    /**
     * Cleanup and the keybind reset run before the variables are overwritten. Zeroing mastery
     * first means the menu() call below relocks every ability that needs more than mastery 0.
     */
    public static void equip(ServerPlayer player) {
        PlayerVariables variables = vars(player);
        if (variables == null) return;
        Events.cleanup(player);
        ResetAllKeybindsProcedure.execute(player);
        variables.InnateMastery = 0;
        variables.InnateMasteryXp = 0;
        variables.Technique = NAME;
        variables.PresetSwich = false;
        variables.AbilityToCast = 0;
        menu(player);
        variables.syncPlayerVariables(player);
        Network.sync(player, false);
    }

    public static void menu(ServerPlayer player) {
        PlayerVariables v = vars(player);
        if (v == null) return;

        // Each of the six abilities gets a menu id of 112+index when unlocked, otherwise 7.0. For
        // example, unlocked ability 3 gets 115.0, while a locked one keeps its name plus " |
        // Requires Mastery " and Rules.mastery(index). The chant/flow flag is 3.0 only for
        // unlocked abilities where Rules.mode(index, 3) is nonzero.
        for (int index = 1; index <= 6; index++) {
            boolean unlocked = unlocked(player, index);
            set(v, "MenuAbilitySlotId" + index, unlocked ? 112.0 + index : 7.0);
            set(v, "AbilityMenuDescribsion" + index,
                    NAMES[index - 1] + (unlocked ? "" : " | Requires Mastery " + Rules.mastery(index)));
            set(v, "GuiAbilityFlowChant" + index, unlocked && Rules.mode(index, 3) != 0 ? 3.0 : 0.0);
        }
        // Scans all 22 hotbar slots, but only ids 113 to 118 belong to this technique. For
        // example, a slot holding 117 is ability 5; it is emptied to 0 if that ability is locked,
        // and its chant flow is refreshed either way.
        for (int slot = 1; slot <= 22; slot++) {
            try {
                int id = (int) v.getClass().getField("AbilityNum" + slot).getDouble(v);
                if (id >= 113 && id <= 118) {
                    boolean unlocked = unlocked(player, id - 112);
                    if (!unlocked) set(v, "AbilityNum" + slot, 0.0);
                    set(v, "AbilityChantFlow" + slot, unlocked && Rules.mode(id - 112, 3) != 0 ? 3.0 : 0.0);
                }
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }
        // Records the mastery level the menu was last built for.
        player.getPersistentData().m_128405_("ts_mastery_menu", (int) v.InnateMastery);
        v.InnateMenuOpened = false;
        v.syncPlayerVariables(player);
    }

    public static boolean unlocked(Player player, int ability) {
        PlayerVariables v = vars(player);
        return v != null && Rules.unlocked(ability, v.InnateMastery);
    }

    /**
     * Writes a public field by name. A missing field, or a value whose type does not fit the
     * field, becomes an IllegalStateException naming the field, so a layout change fails loudly
     * instead of being skipped.
     */
    private static void set(Object object, String field, Object value) {
        try {
            object.getClass().getField(field).set(object, value);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cursed Fate 1.0.39 ABI changed: " + field, exception);
        }
    }

    /**
     * Checks four cursedfate effects by id, and an id missing from the registry is skipped. After
     * that, the result depends on two player-state checks.
     */
    public static boolean disabled(Player player) {
        for (String id : new String[] {"ability_disable", "burnout", "stun", "domain_clash_mini_game"}) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(
                    new ResourceLocation("cursedfate", id));
            if (effect != null && player.m_21023_(effect)) return true;
        }
        return !player.m_6084_() || player.m_5833_();
    }

    /**
     * Packs the two flags into bits: Chant is 2 and Flow is 1. For example, chant without flow
     * gives 2, and both give 3.
     */
    public static int mode(Player player) {
        PlayerVariables v = vars(player);
        if (v == null) return 0;
        return (v.Chant ? 2 : 0) | (v.Flow ? 1 : 0);
    }

    /**
     * When the first player check holds, the cost is neither required nor deducted, but the
     * variables are still synced. Deduction clamps at 0, and the message shows the cost truncated,
     * so 12.7 shows as "12 CE needed."
     */
    public static boolean pay(ServerPlayer player, double cost) {
        PlayerVariables v = vars(player);
        if (v == null) return false;
        if (!player.m_7500_() && v.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("Not enough cursed energy: " + (int) cost + " CE needed."), true);
            return false;
        }
        if (!player.m_7500_()) v.CursedEnegry = Math.max(0, v.CursedEnegry - cost);
        v.syncPlayerVariables(player);
        return true;
    }

    /**
     * With the world's NoCooldown set, the slot's ready tick is removed and nothing is displayed.
     * Otherwise the ready tick is the current game time plus ticks.
     */
    public static void cooldown(ServerPlayer player, int slot, int ticks) {
        if (CursedfateModVariables.MapVariables.get(player.m_9236_()).NoCooldown) {
            player.getPersistentData().m_128473_("ts_cd_" + slot);
            return;
        }
        long ready = player.m_9236_().m_46467_() + ticks;
        player.getPersistentData().m_128356_("ts_cd_" + slot, ready);
        PlayerVariables v = vars(player);
        if (v == null || CursedfateModVariables.MapVariables.get(player.m_9236_()).NoCooldown) return;
        for (int index = 1; index <= 22; index++) {
            try {
                // Exact double comparison holds because menu() only writes whole ids. A matching
                // slot shows ticks/20 seconds, so 100 ticks shows 5.0, except abilities 5 and 6,
                // which always show 0.5.
                if (v.getClass().getField("AbilityNum" + index).getDouble(v) == 112 + slot) {
                    set(v, "abilitycooldown" + index, slot == 5 || slot == 6 ? .5 : ticks / 20.0);
                }
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }
        v.syncPlayerVariables(player);
    }

    /** Clears the displayed cooldown of every slot holding the kick ability. */
    public static void openKickFollowup(ServerPlayer player) {
        // Id 116 is ability 4. Only the displayed value is cleared; the stored "ts_cd_4" ready
        // tick is left as is.
        PlayerVariables variables = vars(player);
        if (variables == null) return;
        for (int index = 1; index <= 22; index++) {
            try {
                if (variables.getClass().getField("AbilityNum" + index).getDouble(variables) == 116) {
                    set(variables, "abilitycooldown" + index, 0.0);
                }
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }
        variables.syncPlayerVariables(player);
    }

    /**
     * Ready when the world disables cooldowns or the game time has reached the tick stored by
     * cooldown() for this slot.
     */
    public static boolean ready(ServerPlayer player, int slot) {
        return CursedfateModVariables.MapVariables.get(player.m_9236_()).NoCooldown ||
               player.m_9236_().m_46467_() >= player.getPersistentData().m_128454_("ts_cd_" + slot);
    }

    /** Resets both the mod's own cooldowns and Cursed Fate's displayed timers. */
    public static void resetCooldowns(ServerPlayer player) {
        // Clears the stored cooldowns and cancels any combat or summon sequence in progress.
        // AbilityToCast is zeroed only while this technique is equipped, and the full state is
        // then resent to the client.
        CompoundTag data = player.getPersistentData();
        CooldownState.reset(data, Progress.data(player));
        ShadowCombat.cancel(player);
        SummonSequence.cancel(player);
        data.m_128473_("ts_last_cast");
        data.m_128473_("ts_wheel_expiry");
        PlayerVariables variables = vars(player);
        if (variables != null && equipped(player)) {
            variables.AbilityToCast = 0.0;
            variables.syncPlayerVariables(player);
        }
        Network.sync(player, false);
    }

    /** Barrage damage scaled by Cursed Fate's output, melee boost and damage multiplier. */
    public static float barrageDamage(ServerPlayer player, int ability, int mode) {
        // DamageValuesRegisterProcedure runs before the variables are read, so Output and
        // MeleeDamageBoost are the values it leaves behind. The base barrage damage is scaled by
        // Output and the multiplier, then passed on with the melee boost and the DivergenFist
        // flag. With no capability, zeros and false are used.
        Level world = player.m_9236_();
        DamageValuesRegisterProcedure.execute(world, player);
        PlayerVariables variables = vars(player);
        double multiplier = CursedfateModVariables.MapVariables.get(world).DamageMultiplier;
        return Balance.nativeBarrageDamage(ability, Balance.combatDamage(Balance.barrageDamage(
                ability, mode), variables == null ? 0 : variables.Output, multiplier),
                variables == null ? 0 : variables.MeleeDamageBoost,
                variables != null && variables.DivergenFist, multiplier);
    }

    /** Adds a bonus from Cursed Fate's output score, capped at 100. */
    public static float damage(Player player, float base) {
        PlayerVariables v = vars(player);
        // The bonus is 0.35 per point of Output, capped at 100. For example, Output 200 adds 70,
        // and Output 400 adds 100.
        return v == null ? base : base + (float) Math.min(100, v.Output * .35);
    }

    public static float combatDamage(Player player, float damage) {
        PlayerVariables variables = vars(player);
        // Output falls back to 0 without the capability, but the world damage multiplier still
        // applies.
        return Balance.combatDamage(damage, variables == null ? 0 : variables.Output,
                CursedfateModVariables.MapVariables.get(player.m_9236_()).DamageMultiplier);
    }

    public static DamageSource innate(LivingEntity source) {
        // Looks up the cursedfate:innate damage type in the source's level registry and uses the
        // source as the attacker.
        return new DamageSource(source.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
                        new ResourceLocation("cursedfate", "innate"))), source);
    }

    public static DamageSource innate(LivingEntity direct, LivingEntity cause) {
        // Same damage type, taken from the cause's level, with the direct entity and the cause
        // kept apart.
        return new DamageSource(cause.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
                        new ResourceLocation("cursedfate", "innate"))), direct, cause);
    }

    public static boolean enemy(LivingEntity owner, LivingEntity target) {
        // Domain entities and entity types tagged cursedfate:abilitymob are never enemies, whoever
        // owns them.
        if (target instanceof DomainExpansionEntityEntity || target instanceof DomainClashingEntityEntity ||
            target.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_,
                    new ResourceLocation("cursedfate", "abilitymob")))) return false;
        if (owner == target || !target.m_6084_() || target.m_7307_(owner) || target instanceof ArmorStand) return false;
        // Only the owner's non-ritual shadows are spared; a ritual shadow, even the owner's own,
        // still counts as an enemy.
        if (target instanceof ShadowEntity shadow && shadow.ownedBy(owner) && !shadow.ritual()) return false;
        // Tamed animals are spared when their owner UUID equals the attacker's.
        if (target instanceof TamableAnimal animal && owner.m_20148_().equals(animal.m_21805_())) return false;
        // Players must pass two state checks. When the owner is also a player, a further check
        // between the two players must pass as well.
        if (target instanceof Player other)
            return !other.m_7500_() && !other.m_5833_() &&
                   (!(owner instanceof Player attacker) || attacker.m_7099_(other));
        return true;
    }
}
