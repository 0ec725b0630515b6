/*
 * Builds and starts a one-shot Photon particle emitter attached to an entity, with every setting
 * chosen from the effect id string. The id is first tested against an exclusion list, then sorted
 * into flags by exact, prefix or substring matches. Each setting's ternary chain checks the flags
 * in its own order, so the first matching flag wins for that setting. Each call creates a fresh FX
 * and EntityEffect.
 */
package dev.solbelor.client;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.gameobject.emitter.data.material.TextureMaterial;
import com.lowdragmc.photon.client.gameobject.emitter.data.number.Constant;
import com.lowdragmc.photon.client.gameobject.emitter.data.number.NumberFunction3;
import com.lowdragmc.photon.client.gameobject.emitter.particle.ParticleEmitter;

import dev.solbelor.SolbeLor;

import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

public final class PhotonEffects {
    public static void play(Entity entity, String id) {
        // These effects get no Photon emitter.
        if (id.equals("melee_shockwave") || id.equals("impact") || id.equals("uppercut_hit") || id.equals("cinematic_end") || id.endsWith("_contact") || id.startsWith("ride_") || id.equals("mount_brace")) return;
        // These are substring tests, so any id containing nue or agito, such as a longer move
        // name, counts as cursed.
        boolean cursed = id.contains("nue") || id.contains("agito");
        boolean terrain = id.equals("domain") || id.equals("garden");
        boolean tame = id.equals("heal") || id.equals("tame_seal") || id.equals("tame_success");
        boolean visualImpact = id.equals("claws") || id.equals("impact");
        ParticleEmitter emitter = new ParticleEmitter();
        // Priority here is terrain, then visualImpact, then the default. For example garden gets
        // 35, and heal falls through to 18.
        emitter.config.setDuration(terrain ? 35 : visualImpact ? 3 : 18);
        emitter.config.setLooping(false);
        emitter.config.setStartLifetime(new Constant(terrain ? 45 : visualImpact ? 8 : tame ? 30 : 22));
        // Speed checks cursed first and terrain last, unlike the other settings. heal therefore
        // gets speed 0.035, lifetime 30 and size 0.3.
        emitter.config.setStartSpeed(new Constant(cursed ? 0.25 : tame ? 0.035 : terrain ? 0.12 : 0.07));
        double size = terrain ? 1.5 : visualImpact ? 0.18 : cursed ? 0.2 : tame ? 0.3 : 0.55;
        emitter.config.setStartSize(new NumberFunction3(size, size, size));
        emitter.config.setMaxParticles(terrain ? 140 : visualImpact ? 16 : 64);
        emitter.config.emission.setEmissionRate(new Constant(visualImpact ? 2 : 3));
        // adapt is tested before tame and cursed. The constants are ARGB ints with alpha in the
        // top byte.
        emitter.config.setStartColor(new Constant(id.equals("adapt") ? 0xFFE5C56D : tame ? 0xCCD5FFD7 : (cursed ? 0xCCDDCAFF : 0xCC3B205C)));
        emitter.config.material.setMaterial(new TextureMaterial(SolbeLor.id("textures/particle/shadow_wisp.png")));
        FX fx = new FX(); fx.getMainFX().objects().add(emitter);
        EntityEffect effect = new EntityEffect(fx, entity.m_9236_(), entity, EntityEffect.AutoRotate.NONE);
        // The emitter sits 0.2 above the entity's position. allowMulti lets a second play on the
        // same entity run alongside one already running.
        effect.setOffset(new Vector3f(0f, 0.2f, 0f)); effect.setAllowMulti(true); effect.setForcedDeath(true); effect.start();
    }
}
