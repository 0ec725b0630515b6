/*
 * Client-side camera director for short scripted shots, plus rider input and ride animations. An
 * effect on the local player starts a timed scene or ends it, and the tick handler counts the
 * scene down and ends it early on level change, death, an open screen, a skip or a change of view.
 * Each frame, shot builds an eased orbit around the player, or around a focused entity, and pulls
 * it in front of blocks. The GUI, FOV and camera-angle handlers add letterbox bars, captions, zoom
 * and roll shake. All of this shares static state that only one scene at a time uses.
 */
package dev.solbelor.client;

import dev.solbelor.MountSkillInput;
import dev.solbelor.Network;
import dev.solbelor.ShadowEntity;
import dev.solbelor.ShadowKind;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "solbelor", value = Dist.CLIENT)
public final class Cinematic {
    /**
     * Key code -1 leaves the mapping unbound at first, and draw shows an F5 / Esc hint in that
     * case.
     */
    public static final KeyMapping SKIP = new KeyMapping("key.solbelor.skip_cinematic", -1, "key.categories.solbelor");

    /**
     * remaining counts down from total in client ticks, and a scene is active while it is above
     * zero. focus holds an entity id to frame, or -1 for none. shake is a roll strength that
     * counts down each tick.
     */
    private static int remaining, total, focus = -1, shake;
    private static boolean jumpHeld;
    private static CameraType previous;
    private static String scene = "";
    /**
     * This is the level the scene started in, and a different level ends the scene.
     */
    private static Object world;
    /**
     * This is the level the riders map belongs to, and on a change the map is cleared.
     */
    private static Object rideWorld;
    private static final MountSkillInput mountSkillInput = new MountSkillInput();
    private static float baseYaw;
    /**
     * Maps each player UUID to the last ride animation sent, stored as mount id, a colon and the
     * animation name, so a change in either one triggers a new animation.
     */
    private static final Map<UUID, String> riders = new HashMap<>();

    public record Shot(Vec3 position, float yaw, float pitch) {
    }

    public static boolean active() {
        return remaining > 0;
    }

    public static void focus(int entity) {
        focus = entity;
    }

    /**
     * Only effects aimed at the local player count. End and contact names adjust the current
     * state, the four named scenes start a timed shot, and any other name is ignored.
     */
    public static void effect(Entity entity, String name) {
        var minecraft = Minecraft.m_91087_();
        if (entity != minecraft.f_91074_) return;
        if (name.equals("cinematic_end")) {
            end();
            return;
        }
        // The arrival shake applies only while a ritual scene runs. Otherwise the name falls
        // through, has no duration and is ignored.
        if (name.equals("mahoraga_arrive") && scene.equals("mahoraga_ritual") && active()) {
            shake = 14;
            return;
        }
        if (name.endsWith("_contact")) {
            // slam_contact starts a shake of 8, and any other contact starts one of 4.
            shake = name.equals("slam_contact") ? 8 : 4;
            return;
        }
        var duration = switch (name) {
            case "uppercut" -> 75;
            case "aerial_kick" -> 42;
            case "domain" -> 70;
            case "mahoraga_ritual" -> 195;
            default -> 0;
        };
        if (duration == 0) return;
        // Only the first scene saves the camera mode, so a scene started during another still
        // restores the mode from before both.
        if (previous == null) previous = minecraft.f_91066_.m_92176_();
        minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
        scene = name;
        world = minecraft.f_91073_;
        // For example, uppercut sets both values to 75, so the scene lasts 75 client ticks unless
        // something ends it early.
        total = remaining = duration;
        baseYaw = entity.m_146908_();
        focus = -1;
        shake = 0;
    }

    private static void end() {
        var minecraft = Minecraft.m_91087_();
        // The saved mode comes back only if the player is still in the front view, so a view the
        // player chose themselves is kept.
        if (previous != null && minecraft.f_91066_.m_92176_() == CameraType.THIRD_PERSON_FRONT) minecraft.f_91066_.m_92157_(previous);
        previous = null;
        remaining = 0;
        focus = -1;
        shake = 0;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // This runs once per client tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        var minecraft = Minecraft.m_91087_();
        // Mount skill presses are read through isDown, so queued clicks are discarded
        while (Client.MOUNT_SKILL.m_90859_()) {
        }
        // With no player or no level, all state is reset and the mount input is updated with no
        // mount and no press.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            end();
            riders.clear();
            jumpHeld = false;
            mountSkillInput.update(null, false, false);
            return;
        }
        if (rideWorld != minecraft.f_91073_) {
            riders.clear();
            rideWorld = minecraft.f_91073_;
        }
        boolean skip = false;
        // Draining every queued press makes a skip count once per tick, however many clicks were
        // queued.
        while (SKIP.m_90859_()) {
            skip = true;
        }
        // The condition short-circuits, so remaining is decremented only when no abort reason
        // holds, and reaching zero also ends the scene. A level change, death, viewing through
        // another entity, an open screen, a skip or leaving the front view each end the scene at
        // once.
        if (remaining > 0 && (world != minecraft.f_91073_ || !minecraft.f_91074_.m_6084_() || minecraft.m_91288_() != minecraft.f_91074_ || minecraft.f_91080_ != null || skip || minecraft.f_91066_.m_92176_() != CameraType.THIRD_PERSON_FRONT || --remaining == 0)) end();
        if (shake > 0) shake--;
        var jump = minecraft.f_91080_ == null && minecraft.f_91066_.f_92089_.m_90857_();
        // Jump is edge-triggered: the packet goes out only on the tick the key goes down, and only
        // if the mount's riderJump accepts it.
        if (jump && !jumpHeld && minecraft.f_91074_.m_20202_() instanceof ShadowEntity shadow && shadow.riderJump(minecraft.f_91074_)) Network.CHANNEL.sendToServer(new Network.RideJump());
        jumpHeld = jump;
        var mount = minecraft.f_91074_.m_20202_() instanceof ShadowEntity shadow ? shadow : null;
        // Input counts only with no screen open and the game unpaused, and a RideSkill packet is
        // sent whenever update returns true.
        if (mountSkillInput.update(mount, minecraft.f_91080_ == null && !minecraft.m_91104_(), Client.MOUNT_SKILL.m_90857_()))
            Network.CHANNEL.sendToServer(new Network.RideSkill());
        // Drops entries for players no longer in the level.
        riders.keySet().removeIf(id -> minecraft.f_91073_.m_46003_(id) == null);
        // Every loaded player is checked. Players riding a shadow get a ride animation, and
        // tracked players who no longer ride one have it cleared with a 5-tick fade.
        for (var other : minecraft.f_91073_.m_6907_()) {
            if (other.m_20202_() instanceof ShadowEntity shadow) {
                var ride = shadow.action();
                // Action 4 is jump, which becomes air after a visual age of 20, 6 is land, and 2
                // or 3 is brace; any other action picks swim, move or idle from the mount's state.
                // For example, action 4 at age 25 gives ride_<kind id>_air.
                var animation = "ride_" + shadow.kind().id + "_" + (ride == 4 ? shadow.visualActionAge() > 20 ? "air" : "jump" : ride == 6 ? "land" : ride == 2 || ride == 3 ? "brace" : shadow.swimmingToad() ? "swim" : shadow.movingGait() ? "move" : "idle");
                var identity = shadow.m_19879_() + ":" + animation;
                if (!identity.equals(riders.get(other.m_20148_()))) {
                    // A new animation on the same mount fades in over 3 ticks, while a first mount
                    // or a different mount starts with no fade.
                    Client.animate(other, animation, riders.getOrDefault(other.m_20148_(), "").startsWith(shadow.m_19879_() + ":") ? 3 : 0);
                    riders.put(other.m_20148_(), identity);
                }
            } else if (riders.remove(other.m_20148_()) != null) Client.animate(other, "", 5);
        }
    }

    // Smoothstep over the value clamped to [0, 1]
    private static double smooth(double value) {
        value = Mth.m_14008_(value, 0.0, 1.0);
        // For example, 0.25 maps to 0.15625 and 0.5 stays 0.5, and the slope is zero at both ends,
        // so shots ease in and out.
        return value * value * (3 - 2 * value);
    }

    /**
     * Returns the camera pose for this frame, or null when no scene applies. Yaw offset, radius
     * and height are eased functions of the elapsed ticks for each scene, the orbit point is
     * blended from the current camera, and the result is pulled in front of blocks.
     */
    public static Shot shot(Camera camera, float tick) {
        var minecraft = Minecraft.m_91087_();
        if (!active() || minecraft.f_91074_ == null || minecraft.f_91073_ != world || minecraft.f_91066_.m_92176_() != CameraType.THIRD_PERSON_FRONT) return null;
        // The partial tick makes elapsed continuous. For example, total 75, remaining 60 and tick
        // 0.4 give an elapsed of 15.4 and a progress of about 0.205.
        double elapsed = total - remaining + tick;
        double progress = elapsed / total;
        var player = minecraft.f_91074_.m_20318_(tick);
        var target = player.m_82520_(0, 1.1, 0);
        var victim = focus < 0 ? null : minecraft.f_91073_.m_6815_(focus);
        if (victim != null && victim.m_6084_())
            target = target.m_165921_(victim.m_20318_(tick).m_82520_(0, victim.m_20206_() * 0.6, 0), scene.equals("aerial_kick") ? 0.62 : 0.45);
        double yaw, radius, height;
        // The ritual has three phases by elapsed tick. Up to 45 is a close, low orbit, 45 to 100
        // widens from below, and from 100 on the camera pulls back while the aim turns toward the
        // nearest owned MAHORAGA shadow.
        if (scene.equals("mahoraga_ritual")) {
            if (elapsed < 45) {
                var p = smooth(elapsed / 45);
                yaw = 22 - 12 * p;
                radius = 3.1 - 0.9 * p;
                height = 0.35 - 0.25 * p;
                target = player.m_82520_(0, 1.35, 0);
            } else if (elapsed < 100) {
                var p = smooth((elapsed - 45) / 55);
                yaw = 10 + 30 * p;
                radius = 2.8 + 1.8 * p;
                height = -0.55 + 0.3 * p;
                target = player.m_82520_(0, 0.85, 0);
            } else {
                // Dividing by 70 makes this phase finish easing at elapsed 170, before the
                // 195-tick scene ends.
                var p = smooth((elapsed - 100) / 70);
                yaw = 40 + 15 * p;
                radius = 5.2 + 3 * p;
                height = -0.4 + 1.8 * p;
                ShadowEntity mahoraga = null;
                // The search is limited to 16 blocks, compared as squared distance.
                var nearest = 16.0 * 16.0;
                for (var entity : minecraft.f_91073_.m_104735_())
                    if (entity instanceof ShadowEntity shadow && shadow.kind() == ShadowKind.MAHORAGA && shadow.ownedBy(minecraft.f_91074_) && shadow.m_20280_(minecraft.f_91074_) < nearest) {
                        mahoraga = shadow;
                        nearest = shadow.m_20280_(minecraft.f_91074_);
                    }
                // Without such a shadow, the aim falls back to a fixed offset of (0, 1.8, -3.2)
                // rotated by the yaw saved when the scene started.
                var arrival = mahoraga == null ? player.m_82549_(new Vec3(0, 1.8, -3.2).m_82524_((float) Math.toRadians(-baseYaw))) : mahoraga.m_20318_(tick).m_82520_(0, mahoraga.m_20206_() * 0.7, 0);
                // The aim swings from the player to that point over the first 25 ticks of the
                // phase.
                target = player.m_82520_(0, 1.1, 0).m_165921_(arrival, smooth((elapsed - 100) / 25));
            }
        } else if (scene.equals("uppercut")) {
            yaw = 50 + 28 * smooth(progress);
            // smooth clamps negative input to 0, so radius and height hold still for the first 9
            // ticks.
            radius = 4.5 + 2 * smooth((elapsed - 9) / 30);
            height = 0.4 + 2.3 * smooth((elapsed - 9) / 25);
        } else if (scene.equals("aerial_kick")) {
            yaw = 70 - 38 * smooth((elapsed - 12) / 20);
            radius = 4.8 + 1.4 * smooth((elapsed - 14) / 22);
            height = 1.8 - 0.8 * smooth((elapsed - 14) / 20);
        } else {
            yaw = 25 + 90 * smooth(progress);
            radius = 3.2 + 4.2 * smooth(progress);
            height = 0.6 + 2 * smooth(progress);
        }
        // The radius grows with the vertical gap to the target, as the gap times 0.9 plus 3,
        // capped at 16. For example, a 10-block gap gives a radius of at least 12.
        if (victim != null && victim.m_6084_()) radius = Math.max(radius, Math.min(16, Math.abs(victim.m_20186_() - player.f_82480_) * 0.9 + 3));
        // Angles are measured from the yaw saved at the start, so the orbit does not follow later
        // turning.
        var radians = Math.toRadians(-baseYaw + yaw);
        var orbit = target.m_82520_(Math.sin(radians) * radius, height, Math.cos(radians) * radius);
        // The weight eases in over 7 ticks and out over the last 9, so the camera glides from its
        // normal spot and back. For example, an elapsed of 3.5 gives 0.5.
        var mix = Math.min(smooth(elapsed / 7), smooth(remaining / 9.0));
        var desired = camera.m_90583_().m_165921_(orbit, mix);
        var direction = desired.m_82546_(target);
        // Pull the camera in front of any block between the target and the desired position
        var safe = 1.0;
        for (var i = 0; i < 8; i++) {
            // Eight rays run from the corners of a 0.3-block cube at the target to the matching
            // corners at the desired point. The nearest hit, less 0.2 and taken as a fraction of
            // the full length, limits how far the camera may go along the direction.
            var corner = new Vec3((i & 1) == 0 ? -0.15 : 0.15, (i & 2) == 0 ? -0.15 : 0.15, (i & 4) == 0 ? -0.15 : 0.15);
            var hit = minecraft.f_91073_.m_45547_(new ClipContext(target.m_82549_(corner), desired.m_82549_(corner), ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, minecraft.f_91074_));
            // The divisor is floored at 0.001, so a zero-length direction cannot divide by zero.
            if (hit.m_6662_() != HitResult.Type.MISS) safe = Math.min(safe, Math.max(0, target.m_82549_(corner).m_82554_(hit.m_82450_()) - 0.2) / Math.max(0.001, direction.m_82553_()));
        }
        var position = target.m_82549_(direction.m_82490_(safe));
        var look = target.m_82546_(position);
        // Yaw and pitch look from the position back at the target. They are then blended from the
        // camera's own angles by the same weight, with yaw taking the wrapping path.
        var shotYaw = (float) (Math.toDegrees(Math.atan2(look.f_82481_, look.f_82479_)) - 90);
        var shotPitch = (float) -Math.toDegrees(Math.atan2(look.f_82480_, look.m_165924_()));
        return new Shot(position, Mth.m_14189_((float) mix, camera.m_90590_(), shotYaw), Mth.m_14179_((float) mix, camera.m_90589_(), shotPitch));
    }

    @SubscribeEvent
    public static void cleanRitualHud(RenderGuiEvent.Pre event) {
        // During the ritual the normal HUD is cancelled and only the bars and captions are drawn.
        // Other scenes keep the HUD and get their bars from overlay.
        if (active() && scene.equals("mahoraga_ritual")) {
            draw(event.getGuiGraphics());
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void nameplate(RenderNameTagEvent event) {
        // Hides shadow nameplates during the ritual.
        if (active() && scene.equals("mahoraga_ritual") && event.getEntity() instanceof ShadowEntity) event.setResult(Event.Result.DENY);
    }

    @SubscribeEvent
    public static void overlay(RenderGuiEvent.Post event) {
        draw(event.getGuiGraphics());
    }

    private static void draw(GuiGraphics graphics) {
        if (!active()) return;
        var minecraft = Minecraft.m_91087_();
        var width = minecraft.m_91268_().m_85445_();
        var height = minecraft.m_91268_().m_85446_();
        // Bar height eases up to 7.5% of the screen height over the first 8 ticks and back down
        // over the last 10. For example, a 480-pixel-high screen gives 36-pixel bars at full size.
        var bars = (int) (height * 0.075f * (float) Math.min(smooth((total - remaining) / 8.0), smooth(remaining / 10.0)));
        graphics.m_280509_(0, 0, width, bars, 0xEB000000);
        graphics.m_280509_(0, height - bars, width, height, 0xEB000000);
        if (scene.equals("mahoraga_ritual")) {
            var elapsed = total - remaining;
            // A dark tint whose alpha follows a sine wave over the whole scene, peaking at 35 at
            // the midpoint.
            graphics.m_280509_(0, bars, width, height - bars, ((int) (Math.sin((float) elapsed / total * Math.PI) * 35) << 24) | 0x08040E);
            // A brief pale flash at tick 100 starts at alpha 72 and drops by 12 each tick until
            // tick 106.
            if (elapsed >= 100 && elapsed < 106) graphics.m_280509_(0, bars, width, height - bars, ((106 - elapsed) * 12 << 24) | 0xDCE4DF);
            // The caption changes at ticks 45, 100 and 160.
            var text = elapsed < 45 ? "WITH THIS TREASURE..." : elapsed < 100 ? "I SUMMON" : elapsed < 160 ? "DIVINE GENERAL MAHORAGA" : "EIGHT-HANDLED SWORD - DIVERGENT SILA";
            graphics.m_280137_(minecraft.f_91062_, text, width / 2, height - bars - 18, 0xFFE3D7B6);
            var help = SKIP.m_90862_() ? "F5 / Esc: leave cinematic" : SKIP.m_90863_().getString() + ": skip";
            graphics.m_280056_(minecraft.f_91062_, help, 8, height - 12, 0xFFAAAAAA, false);
        }
    }

    @SubscribeEvent
    public static void fov(ViewportEvent.ComputeFov event) {
        if (active() && scene.equals("mahoraga_ritual")) {
            var elapsed = total - remaining + event.getPartialTick();
            var factor = Math.min(smooth(elapsed / 10), smooth(remaining / 12.0));
            // A zoom of 0.83 narrows the view until tick 100, then eases to 1.05 over 60 ticks.
            // factor fades the change in over 10 ticks and out over the last 12.
            var zoom = elapsed < 100 ? 0.83 : 0.83 + 0.22 * smooth((elapsed - 100) / 60);
            event.setFOV(event.getFOV() * (1 + (zoom - 1) * factor));
        }
    }

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        // Roll follows a sine wave with an amplitude of shake times 0.07, so it fades as shake
        // counts down; shake 8 gives at most 0.56.
        if (active() && shake > 0) event.setRoll(event.getRoll() + (float) Math.sin((shake - event.getPartialTick()) * 2.1) * shake * 0.07f);
    }
}
