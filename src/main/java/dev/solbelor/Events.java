/*
 * Forge event handlers drive the technique on each server player tick and tidy up when a player
 * leaves play. The tick handler reads Cursed Fate player variables, casts an ability when the
 * activation changes to a value from 113 to 118, advances combat, summon, swarm and domain state,
 * and syncs every 40 ticks; without the technique equipped it closes the domain and cancels combat
 * and summons. Logout, dimension change, travel and death all route through cleanup. Other
 * handlers redirect mobs onto shadows that hit them, carry persisted data across a clone, and
 * register the taming and equip commands.
 */
package dev.solbelor;

import cursedfate.network.CursedfateModVariables;

import java.util.EnumSet;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "solbelor")
public final class Events {
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        CursedfateModVariables.PlayerVariables variables = FateBridge.vars(player);
        if (variables == null) return;

        int activation = (int) variables.AbilityToCast;
        if (FateBridge.equipped(player)) {
            // The menu is refreshed while Cursed Fate's innate menu is open, or when the mastery
            // differs from the value kept under ts_mastery_menu.
            if (variables.InnateMenuOpened || player.getPersistentData().m_128451_("ts_mastery_menu")
                    != (int) variables.InnateMastery) FateBridge.menu(player);
            // Activations 113 to 118 map to abilities 1 to 6; for example, 115 casts ability 3. A
            // value equal to last tick's ts_last_cast is ignored, so holding one activation casts
            // only once.
            if (activation >= 113 && activation <= 118
                    && player.getPersistentData().m_128451_("ts_last_cast") != activation)
                Abilities.cast(player, activation - 112);
            ShadowCombat.tick(player);
            SummonSequence.tick(player);
            RabbitSwarm.tick(player);
            Abilities.domainTick(player);
            if (player.f_19797_ % 40 == 0) Network.sync(player, false);
        } else {
            if (player.getPersistentData().m_128471_("ts_domain")) Abilities.closeDomain(player);
            ShadowCombat.cancel(player);
            SummonSequence.cancel(player);
        }
        // Written in both branches, so unequipping and re-equipping while the same activation
        // stays selected does not cast it again.
        player.getPersistentData().m_128405_("ts_last_cast", activation);
        CompoundTag data = Progress.data(player);
        // The ritual flag lapses once the level time exceeds RitualUntil.
        if (data.m_128441_("Ritual") && player.m_9236_().m_46467_() > data.m_128454_("RitualUntil"))
            data.m_128473_("Ritual");
    }

    /**
     * Highest priority makes the starting roll run before the lowest-priority login handler syncs
     * the result.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void startingTechnique(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CursedfateModVariables.PlayerVariables variables = FateBridge.vars(player);
        if (variables == null) return;
        CompoundTag data = Progress.data(player);
        // The rolled flag is read before it is set, so Rules.startsWithSolbeLor sees false only on
        // the first login that reaches this point; the random value is drawn from
        // STARTING_TECHNIQUE_CHOICES options.
        boolean rolled = data.m_128471_("StartingTechniqueRolled");
        data.m_128379_("StartingTechniqueRolled", true);
        if (Rules.startsWithSolbeLor(variables.Technique, rolled, player.m_217043_().m_188503_(Rules.STARTING_TECHNIQUE_CHOICES)))
            FateBridge.equip(player);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Progress.mask(player);
        if (FateBridge.equipped(player)) FateBridge.menu(player);
        Network.sync(player, false);
    }

    @SubscribeEvent public static void clone(PlayerEvent.Clone event) {
        // Carries the PlayerPersisted tag from the old player entity to the new one, and only when
        // the old entity has it.
        if (event.getOriginal().getPersistentData().m_128441_("PlayerPersisted")) {
            event.getEntity().getPersistentData().m_128365_("PlayerPersisted",
                    event.getOriginal().getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
    }

    /** Removes the player's domain and shadows and clears per-session summon state. */
    public static void cleanup(ServerPlayer player) {
        Abilities.closeDomain(player);
        for (ShadowEntity shadow : Abilities.shadows(player)) shadow.vanish();
        CompoundTag data = Progress.data(player);
        data.m_128473_("Ritual");
        // Each kind's Generation counter goes up by one on every cleanup; for example, 4 becomes
        // 5.
        for (ShadowKind kind : ShadowKind.values())
            data.m_128405_("Generation" + kind.ordinal(),
                    data.m_128451_("Generation" + kind.ordinal()) + 1);
        player.getPersistentData().m_128473_("ts_wheel_expiry");
        ShadowCombat.cancel(player);
        SummonSequence.cancel(player);
        data.m_128379_("RabbitSwarmActive", false);
        player.getPersistentData().m_128473_("ts_last_cast");
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) cleanup(player);
    }

    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) cleanup(player);
    }

    /** Cleans up before the player leaves for another dimension. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void beforeTravel(EntityTravelToDimensionEvent event) {
        // Skipped when an earlier handler has cancelled the travel, so a blocked trip leaves the
        // domain and shadows in place.
        if (!event.isCanceled() && event.getEntity() instanceof ServerPlayer player) cleanup(player);
    }

    /** Turns a mob that switches to the owner back onto the shadow that recently hurt it. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void summonRetaliation(LivingChangeTargetEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof Mob mob)
                || mob.m_9236_().f_46443_) return;
        // Redirects only when m_21188_ returns a live shadow whose action is not 5 and the new
        // target is that shadow's owner. The mob's ts_retaliate_until deadline must still lie
        // ahead, m_20280_ to the shadow must be under 576, and both m_142582_ and m_6779_ must
        // pass.
        if (!(mob.m_21188_() instanceof ShadowEntity shadow) || !shadow.m_6084_()
                || shadow.action() == 5 || !shadow.ownedBy(event.getNewTarget())
                || mob.m_9236_().m_46467_()
                        >= mob.getPersistentData().m_128454_("ts_retaliate_until")
                || mob.m_20280_(shadow) >= 576 || !mob.m_142582_(shadow)
                || !mob.m_6779_(shadow)) return;
        event.setNewTarget(shadow);
    }

    @SubscribeEvent public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) cleanup(player);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void commands(RegisterCommandsEvent event) {
        // Both command trees require m_6761_(2) on the source; taming always acts on the command's
        // own player.
        TechniqueCommandTree.registerTaming(event.getDispatcher(), source -> source.m_6761_(2),
                id -> context -> tameFromCommand(context.getSource(),
                        context.getSource().m_81375_(), id));
        TechniqueCommandTree.register(event.getDispatcher(), source -> source.m_6761_(2),
                context -> equipFromCommand(context.getSource(), context.getSource().m_81375_()),
                Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> equipFromCommand(context.getSource(),
                                EntityArgument.m_91474_(context, "player"))));
    }

    private static int tameFromCommand(CommandSourceStack source, ServerPlayer player, String id) {
        EnumSet<ShadowKind> kinds = EnumSet.noneOf(ShadowKind.class);
        // The id all selects every kind, and any other id selects the kinds whose id field equals
        // it.
        for (ShadowKind kind : ShadowKind.values()) if (id.equals("all") || id.equals(kind.id)) kinds.add(kind);
        // Choosing Agito also adds every kind with an ordinal from 0 to 8.
        if (kinds.contains(ShadowKind.AGITO)) for (ShadowKind kind : ShadowKind.values())
            if (kind.ordinal() < 9) kinds.add(kind);
        CompoundTag data = Progress.data(player);
        // Starts from Progress.mask and folds each selected kind through Rules.tame before storing
        // the result under Tamed.
        int mask = Progress.mask(player);
        for (ShadowKind kind : kinds) mask = Rules.tame(mask, kind);
        data.m_128405_("Tamed", mask);
        // A pending ritual for a kind that was just tamed is dropped along with its deadline and
        // taint flag, and that kind's ritual shadows are removed.
        if (data.m_128441_("Ritual") && kinds.contains(ShadowKind.byId(data.m_128451_("Ritual")))) {
            data.m_128473_("Ritual");
            data.m_128473_("RitualUntil");
            data.m_128473_("RitualTainted");
        }
        for (ShadowEntity shadow : Abilities.shadows(player))
            if (shadow.ritual() && kinds.contains(shadow.kind())) shadow.m_146870_();
        Network.sync(player, false);
        source.m_288197_(() -> Component.m_237113_(id.equals("all") ? "Tamed all shadows, including Mahoraga."
                : "Tamed " + id + (id.equals("agito") ? " and its required shadows." : ".")), true);
        // Returns the number of kinds tamed, so an unknown id returns 0 while still storing the
        // mask and sending the message.
        return kinds.size();
    }

    private static int equipFromCommand(CommandSourceStack source, ServerPlayer player) {
        FateBridge.equip(player);
        return 1;
    }
}
