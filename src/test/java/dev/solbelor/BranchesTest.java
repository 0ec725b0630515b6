/*
 * Drives Abilities and the Play harness through refusal paths: slot and duplicate limits,
 * recovery, low energy, one ritual at a time, single-use wheel tokens, locks and stuns, and garden
 * openings that are refused or cut short. Most checks compare cursed energy before and after, to
 * prove that a refusal spends nothing.
 */
package dev.solbelor;

import static org.junit.jupiter.api.Assertions.*;

import cursedfate.entity.DomainExpansionEntityEntity;
import cursedfate.procedures.StartDomainExpansionProcedure;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The refusals and error paths the abilities rest on. */
class BranchesTest {
    /**
     * With three kinds out, a fourth kind meets the slot limit and a second Dogs meets the
     * duplicate check; energy stays as it was after the first three.
     */
    @Test void summonRefusalsSpendNothing() {
        Play play = Play.equipped().run("/SolbeLor tame all");
        for (ShadowKind kind : new ShadowKind[] {ShadowKind.DOGS, ShadowKind.NUE, ShadowKind.TOAD}) Abilities.summon(play.player, kind, 0);
        // Energy is read only after the three paid summons, so the later comparison isolates the
        // two refusals.
        double energy = play.vars().CursedEnegry;
        Abilities.summon(play.player, ShadowKind.SERPENT, 0);
        Abilities.summon(play.player, ShadowKind.DOGS, 0);
        assertTrue(play.shadows(ShadowKind.SERPENT).isEmpty());
        assertEquals(2, play.shadows(ShadowKind.DOGS).size());
        assertEquals(energy, play.vars().CursedEnegry);
        assertTrue(play.player.shown.contains("[action bar] Recall a summon first: three types maximum."));
        assertTrue(play.player.shown.contains("[action bar] Divine Dogs is already summoned."));
        Events.cleanup(play.player);
        ShadowRecovery.defeated(play.player, ShadowKind.SERPENT);
        // 100 ticks are 5 seconds, so 595 seconds left implies a 600-second recovery.
        play.run("tick 100");
        Abilities.summon(play.player, ShadowKind.SERPENT, 0);
        assertTrue(play.player.shown.contains("[action bar] Great Serpent is recovering: 595 seconds remaining."));
        assertEquals(595, ShadowRecovery.seconds(play.player)[ShadowKind.SERPENT.ordinal()]);
        play.vars().CursedEnegry = 100;
        // 100 CE is below the 1200 CE this summon needs, so nothing spawns.
        Abilities.summon(play.player, ShadowKind.ELEPHANT, 0);
        assertTrue(play.shadows(ShadowKind.ELEPHANT).isEmpty());
        assertTrue(play.player.shown.contains("[action bar] Not enough cursed energy: 1200 CE needed."));
        play.vars().CursedEnegry = 10000;
        // After cleanup, the earlier generation's slots count as free, so Toad fits again.
        Abilities.summon(play.player, ShadowKind.TOAD, 0);
        assertEquals(1, play.shadows(ShadowKind.TOAD).size(), "slots of the cleaned-up generation are free again");
    }

    @Test void ritualsOneAtATimeAndNeverForAgito() {
        Play play = Play.equipped();
        // Untamed Agito is refused before any cost.
        Abilities.summon(play.player, ShadowKind.AGITO, 0);
        assertTrue(play.shadows(ShadowKind.AGITO).isEmpty());
        Abilities.summon(play.player, ShadowKind.NUE, 0);
        Abilities.summon(play.player, ShadowKind.TOAD, 0);
        assertTrue(play.shadows(ShadowKind.TOAD).isEmpty());
        assertTrue(play.player.shown.contains("[action bar] Finish the active ritual first."));
        // Only Nue's ritual was paid; the refused Toad and Agito cost nothing.
        assertEquals(10000 - 650, play.vars().CursedEnegry);
        ShadowEntity nue = play.shadows(ShadowKind.NUE).get(0);
        ServerPlayer stranger = new ServerPlayer(play.level, "Stranger");
        nue.m_6469_(net.minecraft.world.damagesource.DamageSources.m_269075_(stranger), 1);
        nue.f_19802_ = 0;
        // A stranger's earlier hit taints the ritual, so the owner's killing blow no longer tames
        // Nue.
        nue.m_6469_(net.minecraft.world.damagesource.DamageSources.m_269075_(play.player), 10000);
        assertFalse(Progress.tamed(play.player, ShadowKind.NUE), "outside interference invalidates the taming");
        assertTrue(play.player.shown.stream().anyMatch(line -> line.contains("Ritual failed")));
    }

    @Test void wheelAnswersOncePerOpeningWithItsToken() {
        Play play = Play.equipped().run("cast 1", "tick");
        long token = play.player.getPersistentData().m_128454_("ts_wheel_token");
        Abilities.select(play.player, 0, token + 1);
        // A wrong token and an out-of-range kind are both refused.
        Abilities.select(play.player, 10, token);
        assertTrue(play.shadows(ShadowKind.DOGS).isEmpty());
        Abilities.select(play.player, 0, token);
        // Dogs are already out, so this summon is a duplicate refusal; the sneak recall then
        // clears them before the reused token is tried.
        Abilities.summon(play.player, ShadowKind.DOGS, 0);
        play.run("tick 41", "sneak on", "cast 2", "tick 21", "sneak off");
        Abilities.select(play.player, 0, token);
        assertTrue(play.shadows(ShadowKind.DOGS).isEmpty(), "a used opening cannot be answered again");
        // 610 ticks pass the 600-tick expiry.
        play.run("cast 1", "tick 610");
        Abilities.select(play.player, 0, play.player.getPersistentData().m_128454_("ts_wheel_token"));
        assertTrue(play.shadows(ShadowKind.DOGS).isEmpty(), "an expired opening cannot be answered");
    }

    @Test void castNeedsUnlockedReadyAndFreeHands() {
        // Ability 6 stays locked until mastery is raised.
        Play play = new Play().run("/cursedfate SetTechnique SolbeLor", "cast 6", "tick");
        assertFalse(play.player.getPersistentData().m_128471_("ts_domain"), "locked below mastery 90");
        play.run("set InnateMastery 100");
        play.player.m_7292_(new MobEffectInstance(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stun")), 40, 0));
        // While stunned, casting the wheel opens no screen; 40 ticks later the stun is over and it
        // does.
        play.run("cast 1", "tick");
        assertNull(play.game.minecraft.f_91080_);
        play.run("tick 40", "cast 1", "tick");
        assertNotNull(play.game.minecraft.f_91080_);
        // Moving 5 blocks during the Mahoraga sequence cancels it, and nothing is spent.
        play.run("key 256", "cast 5", "tick 20", "tp 5 0 0", "tick 90");
        assertTrue(play.shadows(ShadowKind.MAHORAGA).isEmpty(), "walking away cancels the Mahoraga sequence");
        assertEquals(10000, play.vars().CursedEnegry);
    }

    @Test void gardenRefusalsClosingsHealingAndEchoes() {
        Play play = Play.equipped().run("cast 6", "tick 25");
        ServerPlayer rival = new ServerPlayer(play.level, "Rival");
        play.level.m_7967_(rival);
        FateBridge.equip(rival);
        FateBridge.vars(rival).InnateMastery = 100;
        Abilities.cast(rival, 6);
        // The rival stands in the open garden, so its own opening is refused at full energy.
        assertFalse(rival.getPersistentData().m_128471_("ts_domain"));
        assertEquals(10000, FateBridge.vars(rival).CursedEnegry);
        assertTrue(rival.shown.contains("[action bar] Another domain's barrier stands here."));
        // 25 + 680 = 705 ticks, past the 700-tick deadline.
        play.run("tick 680");
        assertFalse(play.player.getPersistentData().m_128471_("ts_domain"), "the garden lasts 35 seconds");
        Play lost = Play.equipped().run("cast 6", "tick 25");
        // Discarding the barrier must close the garden within two ticks.
        lost.all(DomainExpansionEntityEntity.class).get(0).m_146870_();
        lost.run("tick 2");
        assertFalse(lost.player.getPersistentData().m_128471_("ts_domain"), "the garden closes with its barrier");
        Play refused = Play.equipped();
        ServerPlayer far = new ServerPlayer(refused.level, "Far");
        refused.level.m_7967_(far);
        // A foreign domain at x 28.5 makes the procedure refuse; the refund path then leaves
        // energy full, the ability ready and no ts_domain key behind.
        StartDomainExpansionProcedure.execute(refused.level, 28.5, 0, 0, far);
        refused.run("tick 21", "cast 6", "tick 2");
        assertTrue(refused.out().contains("[action bar] A domain is already open here."));
        assertEquals(10000, refused.vars().CursedEnegry);
        assertTrue(FateBridge.ready(refused.player, 6));
        assertTrue(refused.player.getPersistentData().m_128431_().stream().noneMatch(key -> key.startsWith("ts_domain")));
        Play ritual = Play.equipped();
        Abilities.summon(ritual.player, ShadowKind.TOAD, 0);
        ShadowEntity toad = ritual.shadows(ShadowKind.TOAD).get(0);
        // A ritual Toad is excluded from the garden's healing, so its health stays at 10.
        toad.m_21153_(10);
        ritual.run("cast 6", "tick 65");
        assertEquals(10, toad.m_21223_(), "the garden's enemies do not regenerate");
        Play three = Play.equipped().run("/SolbeLor tame all");
        for (ShadowKind kind : new ShadowKind[] {ShadowKind.DOGS, ShadowKind.NUE, ShadowKind.TOAD}) Abilities.summon(three.player, kind, 0);
        three.run("cast 6", "tick 20");
        // In each 140-tick cycle, exactly one echo that is not in action 5 remains two ticks in,
        // even though Dogs, Nue and Toad are already out.
        for (int cycle = 0; cycle < 4; cycle++) {
            three.run("tick 2");
            assertEquals(1, Abilities.shadows(three.player).stream().filter(s -> s.getPersistentData().m_128471_("ts_echo") && s.action() != 5).count(), "the echo of a kind already out stays");
            three.run("tick 138");
        }
    }
}
