/*
 * Checks the rule helpers behind Ten Shadows without running a game: taming masks, mastery
 * unlocks, costs, summon limits, domain checks, motion timing, cooldown and healing timers,
 * mount-skill input, summon targeting, mount jumps and the chat gate. Most asserts sit one step
 * either side of a threshold. The many-flag checks are tested by flipping each input in turn from
 * a passing pattern, which shows that every flag counts.
 */
package dev.solbelor;

import static dev.solbelor.ShadowKind.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void tamingMaskKeepsFirstShadowAndAgitoNeedsAllNine() {
        // An empty mask still counts DOGS as tamed but not NUE.
        assertTrue(Rules.tamed(0, DOGS));
        assertFalse(Rules.tamed(0, NUE));
        // A mask of all ones is cut down to its eleven low bits, 0x7FF.
        assertEquals(0x7FF, Rules.normalize(-1));
        assertTrue(Rules.tamed(Rules.tame(0, MAHORAGA), MAHORAGA));
        // 0x1FF is the nine low bits. Clearing TIGER's bit among them is enough to leave AGITO
        // untamed.
        assertFalse(Rules.tamed(0x1FF & ~(1 << TIGER.ordinal()), AGITO));
        // 0x1FE leaves bit 0 clear and still passes for AGITO, so that bit is not needed.
        assertTrue(Rules.tamed(0x1FE, AGITO));
    }

    @Test
    void masteryThresholdsAndModes() {
        // Modes 3 to 6 unlock at mastery 15, 35, 75 and 90, each checked just below and at the
        // mark. Mode 2 is open at 0.
        assertTrue(Rules.unlocked(2, 0));
        assertFalse(Rules.unlocked(3, 14.99));
        assertTrue(Rules.unlocked(3, 15));
        assertFalse(Rules.unlocked(4, 34.99));
        assertTrue(Rules.unlocked(4, 35));
        assertFalse(Rules.unlocked(5, 74.99));
        assertTrue(Rules.unlocked(5, 75));
        assertFalse(Rules.unlocked(6, 89.99));
        assertTrue(Rules.unlocked(6, 90));
        // Modes 0 and 7 stay locked even at the largest double.
        assertFalse(Rules.unlocked(0, Double.MAX_VALUE));
        assertFalse(Rules.unlocked(7, Double.MAX_VALUE));
        assertEquals(3, Rules.mode(1, 7));
        assertEquals(2, Rules.mode(3, 6));
        assertEquals(1, Rules.mode(4, 5));
        assertEquals(0, Rules.mode(2, 3));
    }

    @Test
    void summonAndCombatCosts() {
        // ELEPHANT's cost rises by 180 for each step of the second argument: 1200, 1380, 1560,
        // 1740.
        assertEquals(1200, Rules.summonCost(ELEPHANT, 0));
        assertEquals(1380, Rules.summonCost(ELEPHANT, 1));
        assertEquals(1560, Rules.summonCost(ELEPHANT, 2));
        assertEquals(1740, Rules.summonCost(ELEPHANT, 3));
        assertEquals(173, Rules.summonCost(RABBITS, 1));
        // MAHORAGA pays its base cost even at step 3.
        assertEquals(MAHORAGA.cost, Rules.summonCost(MAHORAGA, 3));
        // With both counts at 3, setting the flag adds 50: 450 against 400.
        assertEquals(450, Rules.combatCost(3, 3, true));
        assertEquals(400, Rules.combatCost(3, 3, false));
        assertEquals(220, Rules.combatCost(3, 0, false));
        assertEquals(300, Rules.combatCost(3, 1, false));
        assertEquals(300, Rules.combatCost(1, 0, false));
        assertEquals(400, Rules.combatCost(1, 2, false));
    }

    @Test
    void threeSummonTypesWithAgitoRemoval() {
        // Three summon types are already active, so a fourth type, TIGER, is refused, while DOGS,
        // already active, is allowed.
        int three = 1 << DOGS.ordinal() | 1 << NUE.ordinal() | 1 << TOAD.ordinal();
        assertFalse(Balance.canSummon(three, TIGER, false));
        assertTrue(Balance.canSummon(three, DOGS, false));
        assertFalse(Balance.canSummon(three, AGITO, false));
        // AGITO as a fourth type is allowed only when the last flag is true.
        assertTrue(Balance.canSummon(three, AGITO, true));
        int withAgito = 1 << DOGS.ordinal() | 1 << NUE.ordinal() | 1 << AGITO.ordinal();
        // With AGITO among the active three, TOAD gets in only when the flag is true, and MAHORAGA
        // is refused even then.
        assertTrue(Balance.canSummon(withAgito, TOAD, true));
        assertFalse(Balance.canSummon(withAgito, TOAD, false));
        assertFalse(Balance.canSummon(withAgito, MAHORAGA, true));
        // TIGER conflicts with AGITO and MAHORAGA does not. Two kinds neither of which is AGITO
        // never conflict.
        assertTrue(Rules.conflictsWithAgito(TIGER, AGITO));
        assertFalse(Rules.conflictsWithAgito(MAHORAGA, AGITO));
        assertFalse(Rules.conflictsWithAgito(DOGS, NUE));
    }

    @Test
    void rabbitRefillOnlyWhenAllRecalledWereBanished() {
        // Nothing is refilled when no rabbits were recalled or when fewer were banished than
        // recalled (4 of 5). When all 5 are banished the refill is 8, which drops to 2 with the
        // first flag true.
        assertEquals(0, Balance.rabbitRefill(false, 0, 0));
        assertEquals(0, Balance.rabbitRefill(false, 5, 4));
        assertEquals(8, Balance.rabbitRefill(false, 5, 5));
        assertEquals(2, Balance.rabbitRefill(true, 10, 10));
        assertEquals(8, Rules.rabbitRefill(3, 3));
    }

    @Test
    void domainRadiusAndExpansionConditions() {
        // inside takes a squared distance. It is true exactly at the squared radius and false one
        // ulp above, for NaN and for a negative value.
        double r2 = Rules.DOMAIN_RADIUS * Rules.DOMAIN_RADIUS;
        assertTrue(Rules.inside(r2));
        assertFalse(Rules.inside(Math.nextUp(r2)));
        assertFalse(Rules.inside(Double.NaN));
        assertFalse(Rules.inside(-1));
        // Only this flag pattern blocks expansion. Flipping any one of the six flags clears it.
        boolean[] b = {true, false, true, true, false, false};
        assertTrue(blocks(b));
        for (int i = 0; i < 6; i++) { b[i] ^= true; assertFalse(blocks(b), "flag " + i); b[i] ^= true; }
        // Likewise, ready needs exactly this pattern of five flags, and each flag matters.
        boolean[] r = {true, true, true, false, false};
        assertTrue(ready(r));
        for (int i = 0; i < 5; i++) { r[i] ^= true; assertFalse(ready(r), "flag " + i); r[i] ^= true; }
    }

    private static boolean blocks(boolean[] f) { return DomainRules.blocksExpansion(f[0], f[1], f[2], f[3], f[4], f[5]); }

    private static boolean ready(boolean[] f) { return DomainRules.ready(f[0], f[1], f[2], f[3], f[4]); }

    @Test
    void barrageContactsAndHeavyStrikeTiming() {
        StringBuilder ticks = new StringBuilder();
        // Scanning ticks -5 to 40 shows eight barrage contacts, every 3 ticks from 7 to 28, and
        // none outside that run.
        for (int t = -5; t <= 40; t++) if (MotionTiming.barrageContact(t)) ticks.append(t).append(' ');
        assertEquals("7 10 13 16 19 22 25 28 ", ticks.toString());
        // The four heavy kinds strike at tick 9 of 24, while TIGER strikes at tick 6 of 20.
        for (ShadowKind k : new ShadowKind[] {MAHORAGA, AGITO, ELEPHANT, OX}) {
            assertEquals(9, MotionTiming.strikeContact(k));
            assertEquals(24, MotionTiming.strikeDuration(k));
        }
        assertEquals(6, MotionTiming.strikeContact(TIGER));
        assertEquals(20, MotionTiming.strikeDuration(TIGER));
    }

    @Test
    void rideLiftOnlyDuringActionsTwoAndThree() {
        // Lift is 0 in action 1 and for RABBITS.
        assertEquals(0.0, RideMotion.lift(TIGER, 1, 10));
        // TIGER lifts 0.18 at both 10 and 22.5 in actions 2 and 3, and OX lifts 0.075. Lift falls
        // to 0 at 0, at 45 and at 500.
        assertEquals(0.18, RideMotion.lift(TIGER, 2, 22.5), 1e-9);
        assertEquals(0.18, RideMotion.lift(TIGER, 3, 10), 1e-9);
        assertEquals(0.075, RideMotion.lift(OX, 3, 12), 1e-9);
        assertEquals(0.0, RideMotion.lift(TIGER, 2, 0), 1e-9);
        assertEquals(0.0, RideMotion.lift(TIGER, 2, 45), 1e-9);
        assertEquals(0.0, RideMotion.lift(TIGER, 3, 500), 1e-9);
        assertEquals(0.0, RideMotion.lift(RABBITS, 2, 22.5));
    }

    @Test
    void cooldownRemainingAndReset() {
        CompoundTag data = new CompoundTag();
        // A slot that was never defeated has no cooldown.
        assertEquals(0, CooldownState.remaining(data, 2, 50));
        CooldownState.defeated(data, 2, 100);
        // Right after a defeat at tick 100 the full RECOVERY_TICKS remain. At 100 plus
        // RECOVERY_TICKS nothing remains, and later ticks give 0, not a negative count.
        assertEquals(CooldownState.RECOVERY_TICKS, CooldownState.remaining(data, 2, 100));
        assertEquals(0, CooldownState.remaining(data, 2, 100 + CooldownState.RECOVERY_TICKS));
        assertEquals(0, CooldownState.remaining(data, 2, 1_000_000));
        // The first tag holds the older ts_cd_1..6 and combo-recovery keys. The second holds
        // Recovery0..10, the healing key and whatever defeated wrote.
        CompoundTag antique = new CompoundTag();
        for (int i = 1; i <= 6; i++) antique.m_128356_("ts_cd_" + i, 9);
        antique.m_128356_("ts_combo_recovery_until", 9);
        antique.m_128356_("keep", 1);
        for (int i = 0; i < 11; i++) data.m_128356_("Recovery" + i, 9);
        data.m_128356_(Healing.KEY, 9);
        data.m_128356_("keep", 1);
        // Reset must strip every cooldown key from both tags yet leave the unrelated keep key in
        // each.
        CooldownState.reset(antique, data);
        assertEquals("[keep]", antique.m_128431_().toString());
        assertEquals("[keep]", data.m_128431_().toString());
    }

    @Test
    void healingHealersAndTimer() {
        // Exactly DEER and AGITO heal, and each kind is named in its failure message.
        for (ShadowKind k : ShadowKind.values())
            assertEquals(k == DEER || k == AGITO, Healing.isHealer(k), k.name());
        CompoundTag data = new CompoundTag();
        assertEquals(0, Healing.remaining(data, 10));
        // Consuming at tick 10 starts a full Healing.TICKS wait, which runs out exactly TICKS
        // later and never goes negative.
        Healing.consume(data, 10);
        assertEquals(Healing.TICKS, Healing.remaining(data, 10));
        assertEquals(0, Healing.remaining(data, 10 + Healing.TICKS));
        assertEquals(0, Healing.remaining(data, 5000));
    }

    @Test
    void mountSkillFiresOncePerPressAfterRelease() {
        MountSkillInput in = new MountSkillInput();
        Object a = new Object(), b = new Object();
        // A press that is held, or that comes with the first update for a mount, never fires. Only
        // a press after a release seen for the same mount fires, and then only once.
        assertFalse(in.update(a, true, true));
        assertFalse(in.update(a, true, true));
        assertFalse(in.update(a, true, false));
        assertTrue(in.update(a, true, true));
        assertFalse(in.update(a, true, true));
        assertFalse(in.update(a, true, false));
        // Switching to mount b forgets a's release, so b must be released once before a press
        // fires.
        assertFalse(in.update(b, true, true));
        assertFalse(in.update(b, true, false));
        assertTrue(in.update(b, true, true));
        in.update(b, true, false);
        // With the second flag false, or a null mount, nothing fires.
        assertFalse(in.update(b, false, true));
        assertFalse(in.update(null, true, true));
    }

    @Test
    void summonCombatMemoryAndTargets() {
        // The memory window is inclusive: a gap of 200 still counts and 201 does not. A later
        // stored time (5 after 4) or a stored -1 never counts.
        assertTrue(SummonCombat.recent(200, 0));
        assertFalse(SummonCombat.recent(201, 0));
        assertFalse(SummonCombat.recent(4, 5));
        assertFalse(SummonCombat.recent(5, -1));
        // Targets are accepted up to a squared distance of 1024 inclusive, that is 32 blocks. NaN,
        // negative distances and any false flag are rejected.
        assertTrue(SummonCombat.target(true, true, true, 1024, true));
        assertFalse(SummonCombat.target(true, true, true, Math.nextUp(1024.0), true));
        assertFalse(SummonCombat.target(true, true, true, Double.NaN, true));
        assertFalse(SummonCombat.target(true, true, true, -1, true));
        assertFalse(SummonCombat.target(false, true, true, 1, true));
        assertFalse(SummonCombat.target(true, false, true, 1, true));
        assertFalse(SummonCombat.target(true, true, false, 1, true));
        assertFalse(SummonCombat.target(true, true, true, 1, false));
    }

    @Test
    void mountJumpBranches() {
        // The fourth value must reach the fifth: 5 against 5 passes and 4 against 5 fails. RABBITS
        // never jumps.
        assertTrue(Rules.canMountJump(TIGER, 0, true, 5, 5));
        assertFalse(Rules.canMountJump(TIGER, 0, true, 4, 5));
        assertFalse(Rules.canMountJump(RABBITS, 0, true, 5, 0));
        // Actions 1, 4 and 5 block the jump and action 2 allows it.
        for (int action : new int[] {1, 4, 5}) assertFalse(Rules.canMountJump(TIGER, action, true, 5, 0));
        assertTrue(Rules.canMountJump(TIGER, 2, true, 5, 0));
        // The six-argument overload decides by its extra flag when the third is false. It is false
        // for TIGER even with that flag set, and for TOAD it passes only when the flag is true.
        assertFalse(Rules.canMountJump(TIGER, 0, false, true, 5, 0));
        assertTrue(Rules.canMountJump(NUE, 0, false, 5, 0));
        assertFalse(Rules.canMountJump(TOAD, 0, false, false, 5, 0));
        assertTrue(Rules.canMountJump(TOAD, 0, false, true, 5, 0));
    }

    @Test
    void timersAndChatGate() {
        // Adaptation expires once 600 ticks have passed, counting the start: 1600 against 1000
        // expires and 1599 does not.
        assertTrue(Rules.adaptationExpired(1600, 1000));
        assertFalse(Rules.adaptationExpired(1599, 1000));
        // A sound is due at once when the first flag is false. Otherwise it is due only when the
        // second value reaches the third.
        assertTrue(SoundDesign.due(false, 0, 100));
        assertFalse(SoundDesign.due(true, 99, 100));
        assertTrue(SoundDesign.due(true, 100, 100));
        // The empty text and a pair of double quotes pass, while other text and null fail. A true
        // flag or a non-zero count blocks even the empty text.
        assertTrue(Rules.startsWithSolbeLor("", false, 0));
        assertTrue(Rules.startsWithSolbeLor("\"\"", false, 0));
        assertFalse(Rules.startsWithSolbeLor("hi", false, 0));
        assertFalse(Rules.startsWithSolbeLor(null, false, 0));
        assertFalse(Rules.startsWithSolbeLor("", true, 0));
        assertFalse(Rules.startsWithSolbeLor("", false, 1));
    }
}
