/*
 * Plays each feature the way a user would, through the Play console harness: registration,
 * equipping, the wheel, taming, recall, melee combos, Mahoraga's adaptation, the garden, mounts,
 * the rabbit swarm, cleanup and client-side camera and animation. Tests read state through the
 * shadows, vars, data and out helpers, and advance time with "tick" commands, so every tick count
 * in them is a worked duration the server logic must hold to.
 */
package dev.solbelor;

import static org.junit.jupiter.api.Assertions.*;

import cursedfate.entity.DomainExpansionEntityEntity;
import cursedfate.procedures.ReturnPlayerNearAOpenedDomainProcedure;
import cursedfate.procedures.StartDomainExpansionProcedure;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.solbelor.client.Client;
import dev.solbelor.client.WheelScreen;

import net.minecraft.client.CameraType;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** One test a job, played through the console example as a user would. */
class JobsTest {
    /**
     * Spawns through the console, then takes the last Zombie in the list, which assumes new
     * entities are listed last.
     */
    private static Zombie zombie(Play play, double x, double z) {
        play.run("spawn zombie " + x + " " + z);
        return play.all(Zombie.class).get(play.all(Zombie.class).size() - 1);
    }

    @Test void loadingRegistersEverythingAndFillsTheCombatTab() {
        new Play();
        // Entity types, the scroll item, the wall block and the drone sound are all looked up by
        // id.
        for (String id : new String[] {"shikigami", "kicked_boulder"}) assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(SolbeLor.id(id)));
        assertSame(SolbeLor.SCROLL.get(), ForgeRegistries.ITEMS.getValue(SolbeLor.id("ten_shadows_scroll")));
        assertSame(SolbeLor.WALL.get(), ForgeRegistries.BLOCKS.getValue(SolbeLor.id("garden_wall")));
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(SolbeLor.id("garden_drone")));
        // The shadow's default attribute f_22276_ has a base value of 100.
        assertEquals(100, DefaultAttributes.get(SolbeLor.SHADOW.get()).createInstances().get(Attributes.f_22276_).m_22135_());
        assertTrue(ModLoader.TAB_CONTENTS.get(CreativeModeTabs.f_256797_).stream().anyMatch(s -> s.m_41720_() == SolbeLor.SCROLL.get()));
    }

    @Test void equippingByScrollCommandAndFirstLoginRoll() {
        // Using the scroll equips the technique and fills the Cursed Fate menu rows.
        Play play = new Play().run("use");
        assertEquals("Ten Shadows", play.vars().Technique);
        assertEquals("Umbral Knuckle | Requires Mastery 15", play.vars().AbilityMenuDescribsion3);
        assertEquals(7.0, play.vars().MenuAbilitySlotId3);
        assertEquals(114.0, play.vars().MenuAbilitySlotId2);
        Play other = new Play();
        ServerPlayer friend = new ServerPlayer(other.level, "Friend");
        other.level.m_7967_(friend); other.game.server.m_6846_().m_11314_().add(friend);
        other.vars().Technique = "";
        // The command with a name equips only that named player, not the one who ran it.
        other.run("/cursedfate SetTechnique SolbeLor Friend");
        assertTrue(FateBridge.equipped(friend));
        assertFalse(FateBridge.equipped(other.player));
        int rolled = 0;
        // Each fresh player logs in twice; only the first login may roll, so clearing the
        // technique and logging in again must never equip them.
        for (int i = 0; i < 240; i++) {
            ServerPlayer fresh = new ServerPlayer(other.level, "P" + i);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(fresh));
            boolean first = FateBridge.equipped(fresh);
            FateBridge.vars(fresh).Technique = "";
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(fresh));
            assertFalse(FateBridge.equipped(fresh), "the starting roll happens once");
            if (first) rolled++;
        }
        // One in twelve of 240 is 20, so the check accepts any count from 1 to 79.
        assertTrue(rolled > 0 && rolled < 80, "about one in twelve start with Ten Shadows: " + rolled);
    }

    @Test void tameCommandTakesAgitosNineAndEndsTheirRitual() {
        Play play = Play.equipped();
        Abilities.summon(play.player, ShadowKind.NUE, 0);
        assertTrue(play.shadows(ShadowKind.NUE).get(0).ritual());
        play.run("/SolbeLor tame agito", "tick");
        // Taming Agito tames every kind but Mahoraga, removes the ritual Nue and clears the Ritual
        // key.
        for (ShadowKind kind : ShadowKind.values()) assertEquals(kind != ShadowKind.MAHORAGA, Progress.tamed(play.player, kind), kind.id);
        assertFalse(play.data().m_128441_("Ritual"));
        assertTrue(play.shadows(ShadowKind.NUE).isEmpty());
        assertTrue(play.out().contains("Tamed agito and its required shadows."));
    }

    @Test void wheelSummonsTamedStartsRitualAndTamingEndsIt() {
        Play play = Play.equipped().run("cast 1", "tick");
        assertInstanceOf(WheelScreen.class, play.game.minecraft.f_91080_);
        play.run("key 49", "tick");
        assertEquals(2, play.shadows(ShadowKind.DOGS).size());
        // The two wheel-summoned Dogs cost 80 CE together.
        assertEquals(10000 - 80, play.vars().CursedEnegry);
        play.run("cast 1", "tick", "key 50", "key 257");
        ShadowEntity nue = play.shadows(ShadowKind.NUE).get(0);
        assertTrue(nue.ritual());
        assertEquals(ShadowKind.NUE.ordinal(), play.data().m_128451_("Ritual"));
        // An untainted killing blow by the owner tames Nue and ends the ritual.
        nue.m_6469_(DamageSources.m_269075_(play.player), 10000);
        assertTrue(Progress.tamed(play.player, ShadowKind.NUE));
        assertFalse(play.data().m_128441_("Ritual"));
        GameTestHelper helper = new GameTestHelper(play.level);
        // Two game tests run through one helper, and both must succeed.
        ShadowGameTests.forgedWheelRequest(helper);
        ShadowGameTests.entitiesAndPersistence(helper);
        assertTrue(helper.succeeded());
    }

    @Test void recallDismissesTheAimedShadowSneakRecallsAllButRituals() {
        Play play = Play.equipped().run("cast 1", "tick", "key 49", "tick 41");
        ShadowEntity ahead = play.shadows(ShadowKind.DOGS).get(0), aside = play.shadows(ShadowKind.DOGS).get(1);
        // One dog is moved 6 blocks along z and the other 6 along x; the tests expect only the
        // first to be hit by the look ray.
        ahead.m_6021_(0, 0, 6); aside.m_6021_(6, 0, 0);
        play.run("cast 2", "tick");
        // Action 5 is what vanish leaves on the aimed dog; the other is untouched.
        assertEquals(5, ahead.action());
        assertNotEquals(5, aside.action());
        play.run("tick 10", "sneak on", "cast 2", "tick 21");
        assertTrue(play.shadows(ShadowKind.DOGS).isEmpty());
        Abilities.summon(play.player, ShadowKind.TOAD, 0);
        // After sneaking, the ritual Toad still survives the recall.
        play.run("tick 11", "cast 2", "tick 21");
        assertEquals(1, play.shadows(ShadowKind.TOAD).size(), "a ritual shadow is never recalled");
    }

    @Test void barrageUppercutFollowupKickAndSlam() {
        Play play = Play.equipped();
        Zombie target = zombie(play, 0, 2);
        play.run("tick", "cast 3", "tick 30");
        assertTrue(target.m_21223_() < 10, "the barrage lands its hits");
        assertEquals(10000 - 220, play.vars().CursedEnegry);
        // The barrage costs 220 CE and sets ts_cd_3 to a future tick.
        assertTrue(play.player.getPersistentData().m_128454_("ts_cd_3") > play.level.m_46467_());
        Play combo = Play.equipped().run("set Chant true", "set Flow true");
        Zombie tough = zombie(combo, 0, 2);
        tough.m_21051_(Attributes.f_22276_).m_22100_(300); tough.m_21153_(300);
        combo.run("tick", "cast 3", "tick 10");
        assertTrue(tough.m_20186_() > 0.5, "the uppercut launches");
        assertTrue(ShadowCombat.hasFollowup(combo.player));
        // Cast 4 goes through during the followup window; the chant-and-flow barrage costs 400 and
        // the kick 450.
        combo.run("cast 4", "tick 40");
        assertTrue(combo.out().contains("[effect] aerial_kick") && combo.out().contains("[effect] slam_contact"));
        assertEquals(10000 - 400 - 450, combo.vars().CursedEnegry);
    }

    @Test void mahoragaSequenceRitualSummonAndAdaptation() {
        Play play = Play.equipped().run("cast 5", "tick 50");
        // Nothing appears within the first 50 ticks; by 101 ticks Mahoraga is out in ritual.
        assertTrue(play.shadows(ShadowKind.MAHORAGA).isEmpty(), "five seconds of kneeling first");
        play.run("tick 51");
        assertTrue(play.shadows(ShadowKind.MAHORAGA).get(0).ritual());
        play.run("/SolbeLor tame mahoraga", "tick", "cast 5", "tick 101");
        ShadowEntity mahoraga = play.shadows(ShadowKind.MAHORAGA).get(0);
        assertFalse(mahoraga.ritual());
        // Summoning him tamed starts the 1200-tick cooldown.
        assertFalse(FateBridge.ready(play.player, 5));
        Zombie foe = zombie(play, 10, 10);
        // Four 50-point mob hits produce one adaptation turn and a 17 percent resistance to that
        // source; a fifth hit then removes under 40.
        for (int hit = 0; hit < 4; hit++) { mahoraga.f_19802_ = 0; mahoraga.m_6469_(DamageSources.m_269333_(foe), 50); }
        assertEquals(1, mahoraga.turns());
        assertTrue(play.player.shown.toString().contains("minecraft:mob_attack resistance: 17%"));
        float before = mahoraga.m_21223_();
        mahoraga.f_19802_ = 0; mahoraga.m_6469_(DamageSources.m_269333_(foe), 50);
        assertTrue(before - mahoraga.m_21223_() < 40, "an adapted hit is reduced");
        play.run("cast 5", "tick");
        // A press recalls him even on cooldown, through the bypass in cast.
        assertEquals(5, mahoraga.action(), "a second press recalls him even on the resummon cooldown");
    }

    @Test void gardenLaysOutBindsHealsClosesAndRefusesASecondDomain() {
        Play play = Play.equipped().run("cast 1", "tick", "key 49", "tick");
        ShadowEntity dog = play.shadows(ShadowKind.DOGS).get(0);
        dog.m_21153_(10);
        Zombie foe = zombie(play, 20, 0);
        play.run("cast 6", "tick 25");
        assertEquals(1, play.all(DomainExpansionEntityEntity.class).size());
        // After 25 ticks the floor lies below the centre, and a wall block stands 27 blocks out at
        // height 2.
        assertSame(SolbeLor.FLOOR.get(), play.level.m_8055_(new BlockPos(0, -1, 0)).m_60734_());
        assertSame(SolbeLor.WALL.get(), play.level.m_8055_(new BlockPos(27, 2, 0)).m_60734_());
        assertTrue(foe.m_21023_(MobEffects.f_19597_));
        assertTrue(dog.m_21223_() > 10);
        ServerPlayer rival = new ServerPlayer(play.level, "Rival");
        rival.m_6021_(3, 0, 3);
        play.level.m_7967_(rival);
        StartDomainExpansionProcedure.execute(play.level, 3, 0, 3, rival);
        assertEquals(1, play.all(DomainExpansionEntityEntity.class).size(), "no second domain inside the garden");
        // The rival's domain is stopped by the garden's own mixin, before the Cursed Fate message
        // could show.
        assertFalse(rival.shown.contains("[action bar] A domain is already open here."), "the garden's mixin refuses before Cursed Fate does");
        play.run("cast 6", "tick 2");
        // Closing restores the original ground, clears the wall and the barrier, leaves ability 6
        // on cooldown and keeps both payments spent.
        assertSame(Blocks.f_50069_, play.level.m_8055_(new BlockPos(0, -1, 0)).m_60734_());
        assertTrue(play.level.m_8055_(new BlockPos(27, 2, 0)).m_60795_());
        assertTrue(play.all(DomainExpansionEntityEntity.class).isEmpty());
        assertFalse(FateBridge.ready(play.player, 6));
        assertEquals(10000 - 80 - 2400, play.vars().CursedEnegry);
    }

    @Test void deerHealsThenRidesJumpsAndOxUsesItsSkill() {
        Play play = Play.equipped().run("/SolbeLor tame all", "cast 1", "tick", "key 55", "tick 41");
        ShadowEntity deer = play.shadows(ShadowKind.DEER).get(0);
        play.player.m_21153_(8);
        play.run("interact " + deer.m_19879_());
        // The first interaction heals the player 10 points, from 8 to 18; the second mounts the
        // deer.
        assertEquals(18, play.player.m_21223_());
        play.run("interact " + deer.m_19879_(), "tick");
        assertSame(deer, play.player.m_20202_());
        double start = deer.m_20189_();
        play.run("walk 1 0", "tick 10", "walk 0 0");
        // Ten ticks of walking carry the deer more than 3 blocks along z.
        assertTrue(deer.m_20189_() > start + 3);
        play.run("jump", "tick 3");
        assertEquals(4, deer.action());
        assertTrue(deer.m_20186_() > 0.5);
        play.run("tick 40");
        assertTrue(play.out().contains("[effect] mount_land"));
        play.run("sneak on", "cast 2", "tick 21", "sneak off", "cast 1", "tick", "key 56", "tick 41");
        ShadowEntity ox = play.shadows(ShadowKind.OX).get(0);
        // Riding the ox and using the skill puts it in action 2.
        play.run("interact " + ox.m_19879_(), "tick 2", "skill", "tick");
        assertEquals(2, ox.action());
    }

    @Test void rabbitSwarmRefillsAndAgitoFusionRecallsTheNine() {
        Play play = Play.equipped().run("/SolbeLor tame all", "cast 1", "tick", "key 54", "tick");
        assertEquals(32, play.shadows(ShadowKind.RABBITS).size());
        play.shadows(ShadowKind.RABBITS).stream().limit(10).forEach(r -> r.m_6469_(DamageSources.generic(), 100));
        // Killing 10 of 32 rabbits leaves 22 recorded as living; 200 ticks later the swarm stands
        // at 30.
        assertEquals(22, play.data().m_128451_("RabbitLiving"));
        play.run("tick 200");
        assertEquals(30, play.shadows(ShadowKind.RABBITS).size());
        // Summoning Agito fuses the nine, so the rabbits vanish and one Agito stays.
        play.run("cast 1", "tick", "key 48", "tick 2");
        assertTrue(play.shadows(ShadowKind.RABBITS).isEmpty());
        assertEquals(1, play.shadows(ShadowKind.AGITO).size());
    }

    @Test void cleanupOnLogoutDeathAndDimensionChangeAndRetaliation() {
        Play play = Play.equipped();
        // Logging out and changing dimension must each clear the Dogs within 21 ticks and raise
        // Generation0 by one.
        for (Runnable leave : new Runnable[] {
                () -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(play.player)),
                () -> MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(play.player, ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("the_nether"))))}) {
            int generation = play.data().m_128451_("Generation0");
            play.run("cast 1", "tick", "key 49", "tick");
            leave.run();
            play.run("tick 21");
            assertTrue(play.shadows(ShadowKind.DOGS).isEmpty());
            assertEquals(generation + 1, play.data().m_128451_("Generation0"));
        }
        play.run("cast 1", "tick", "key 49", "tick");
        ShadowEntity dog = play.shadows(ShadowKind.DOGS).get(0);
        Zombie foe = zombie(play, 5, 5);
        foe.m_6703_(dog);
        // With a 60-tick retaliation window, a mob that turns on the owner is set back onto the
        // dog that hurt it.
        foe.getPersistentData().m_128356_("ts_retaliate_until", play.level.m_46467_() + 60);
        foe.m_6710_(play.player);
        assertSame(dog, foe.m_5448_(), "a mob turning on the owner goes back to the shadow that hit it");
        // The owner's death also clears the shadows.
        play.player.m_6469_(DamageSources.generic(), 1000);
        play.run("tick 21");
        assertTrue(play.shadows(ShadowKind.DOGS).isEmpty());
    }

    @Test void cursedFateMenuRowsResetCooldownAndDomainAdmission() {
        Play play = Play.equipped().run("describe 1");
        assertTrue(play.out().contains("1: §f§lSHADOW MENAGERIE"));
        assertTrue(play.out().contains("§9Flow§f"));
        play.run("cast 2", "tick");
        assertFalse(FateBridge.ready(play.player, 2));
        // The Cursed Fate reset command makes recall ready again.
        play.run("/cursedfate resetcooldown Dev");
        assertTrue(FateBridge.ready(play.player, 2));
        play.run("cast 6", "tick 25");
        // Domain admission answers true at 5, 0, 5 inside the garden and false at 500, 0, 500.
        assertTrue(ReturnPlayerNearAOpenedDomainProcedure.execute(play.level, 5, 0, 5));
        assertFalse(ReturnPlayerNearAOpenedDomainProcedure.execute(play.level, 500, 0, 500));
    }

    @Test void clientWheelClickCinematicCameraAndAnimation() {
        // A click on the wheel closes the screen and summons the Dogs.
        Play play = Play.equipped().run("cast 1", "tick", "click 213 42", "tick");
        assertNull(play.game.minecraft.f_91080_);
        assertEquals(2, play.shadows(ShadowKind.DOGS).size());
        // The client copy of a dog plays "summon" first and "idle" after 41 ticks.
        var twin = (ShadowEntity) play.game.clientLevel.m_6815_(play.shadows(ShadowKind.DOGS).get(0).m_19879_());
        assertEquals("summon", twin.getAnimatableInstanceCache().getManagerForId(twin.m_19879_()).getAnimationControllers().get("body").getCurrentAnimationName());
        play.run("tick 41");
        assertEquals("idle", twin.getAnimatableInstanceCache().getManagerForId(twin.m_19879_()).getAnimationControllers().get("body").getCurrentAnimationName());
        // Opening the garden switches the camera to front third person, and it returns to first
        // person 70 ticks later.
        play.run("cast 6", "tick");
        assertEquals(CameraType.THIRD_PERSON_FRONT, play.game.minecraft.f_91066_.m_92176_());
        play.run("tick 70");
        assertEquals(CameraType.FIRST_PERSON, play.game.minecraft.f_91066_.m_92176_());
        play.run("cast 3", "tick");
        assertTrue(play.out().contains("[effect] punch_barrage on #1"));
        assertTrue(Client.animating(play.game.localPlayer), "the barrage pose plays");
        var layer = PlayerAnimationAccess.getPlayerAssociatedData(play.game.localPlayer).get(SolbeLor.id("player_animation"));
        // A part the pose does not key keeps a scale of 1, 1, 1.
        assertEquals(new Vec3f(1, 1, 1), layer.get3DTransform("rightArm", TransformType.SCALE, 0, new Vec3f(1, 1, 1)), "a part the pose does not key keeps its scale");
        // Mounting the client twin starts the ride pose.
        play.run("interact " + twin.m_19879_(), "tick 2");
        assertSame(twin, play.game.localPlayer.m_20202_());
        assertTrue(Client.animating(play.game.localPlayer), "the ride pose plays");
    }
}
