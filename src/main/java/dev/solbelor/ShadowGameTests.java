/*
 * Forge game tests for the shadow feature. The first test builds a shadow of every ShadowKind for
 * a fake player, checks its kind, ritual flag, owner and health, then saves it to a CompoundTag
 * and loads it into a fresh entity to confirm those values survive. The second test sends wheel
 * selections that no open wheel requested and asserts that CursedEnegry does not change.
 */
package dev.solbelor;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("solbelor") @PrefixGameTestTemplate(false) public final class ShadowGameTests {
    @GameTest(template = "empty", timeoutTicks = 40)
    public static void entitiesAndPersistence(GameTestHelper helper) {
        // The capability check runs first, because the very next line dereferences it.
        FakePlayer player = FakePlayerFactory.getMinecraft(helper.m_177100_()); helper.m_246336_(FateBridge.vars(player) != null, "Cursed Fate capability must attach to Forge players");
        FateBridge.vars(player).Technique = "Ten Shadows";
        for (ShadowKind kind : ShadowKind.values()) {
            ShadowEntity shadow = SolbeLor.SHADOW.get().m_20615_(helper.m_177100_()); helper.m_246336_(shadow != null, "Registered entity must construct");
            shadow.configure(player, kind, true, 0, 3, 0); helper.m_246336_(shadow.kind() == kind && shadow.ritual() && shadow.ownedBy(player), "Kind and ownership configured: " + kind);
            // Health may exceed the kind's base health, so the check uses >=.
            helper.m_246336_(shadow.m_21233_() >= kind.health, "Species health attributes: " + kind);
            CompoundTag saved = shadow.m_20240_(new CompoundTag()); ShadowEntity loaded = SolbeLor.SHADOW.get().m_20615_(helper.m_177100_());
            loaded.m_20258_(saved); helper.m_246336_(loaded.kind() == kind && loaded.ritual() && loaded.ownedBy(player), "NBT round trip: " + kind);
            helper.m_246336_(Math.abs(loaded.m_21223_() - shadow.m_21223_()) < .01, "Health survives reload");
        } helper.m_177412_(); }
    @GameTest(template = "empty", timeoutTicks = 40)
    public static void forgedWheelRequest(GameTestHelper helper) {
        FakePlayer player = FakePlayerFactory.getMinecraft(helper.m_177100_()); FateBridge.vars(player).Technique = "Ten Shadows";
        // Removing ts_wheel_expiry ensures that no wheel request is open before the selections are
        // sent.
        double before = FateBridge.vars(player).CursedEnegry; player.getPersistentData().m_128473_("ts_wheel_expiry");
        // Tries one plausible slot and one extreme value, both with the same arbitrary id.
        Abilities.select(player, 9, 1234L); Abilities.select(player, Integer.MAX_VALUE, 1234L);
        helper.m_246336_(FateBridge.vars(player).CursedEnegry == before, "Unsolicited packets cannot spend energy or summon");
        helper.m_177412_();
    }
}
