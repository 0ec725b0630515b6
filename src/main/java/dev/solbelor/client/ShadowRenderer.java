/*
 * GeckoLib renderer for ShadowEntity that selects tint, texture, model and animation files from
 * the entity's kind. The nested Model splices sculpted meshes from a parallel meshes/ JSON file
 * onto each baked geo model the first time that baked instance is returned. After the normal
 * animation runs, setCustomAnimations resets several bones while the entity has a rider, applies
 * per-kind corrections and a lift from rideLift, and sets the wheel bone on every frame whether
 * ridden or not.
 */
package dev.solbelor.client;

import com.google.gson.JsonParser;

import dev.solbelor.ShadowEntity;
import dev.solbelor.ShadowKind;
import dev.solbelor.SolbeLor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ShadowRenderer extends GeoEntityRenderer<ShadowEntity> {
    public ShadowRenderer(EntityRendererProvider.Context context) { super(context, new Model()); this.f_114477_ = 0.6f; }

    @Override
    public Color getRenderColor(ShadowEntity entity, float partialTick, int packedLight) {
        // The switch expression has no default, so every ShadowKind constant needs a case here;
        // adding a kind without one breaks this method.
        int rgb = switch (entity.kind()) {
            // Variant 1 is checked before totality, so a variant-1 dog always gets the first tint.
            case DOGS -> entity.variant() == 1 ? 0xe2e9f2
                : entity.totality() ? 0xd7e0ec
                : 0xd5ddee;
            case TOAD -> 0xbfd5db;
            case SERPENT -> 0xdde5d7;
            case ELEPHANT -> 0xe5cee8;
            case RABBITS -> 0xf0eaed;
            case NUE -> 0xd7c6b1;
            case DEER -> 0xdee6ec;
            case OX -> 0xe6e8f2;
            case TIGER -> 0xe1d1c1;
            case AGITO -> 0xd5cde0;
            case MAHORAGA -> 0xdbe2ef;
        };
        return Color.ofOpaque(rgb);
    }

    public static class Model extends GeoModel<ShadowEntity> {
        /**
         * Maps each model location to the baked instance that already received its meshes.
         */
        private final Map<ResourceLocation, BakedGeoModel> sculpted = new HashMap<>();

        @Override
        public BakedGeoModel getBakedModel(ResourceLocation location) {
            var baked = super.getBakedModel(location);
            // The reference comparison means a baked instance is decorated at most once, because
            // attach appends cubes and calling it every frame would stack duplicates. If super
            // returns a different instance for the location, that new instance is decorated in
            // turn.
            if (sculpted.get(location) != baked) {
                // For example geo/toad.geo.json becomes meshes/toad.json. The result is always
                // built with SolbeLor.id, whatever namespace location has.
                ResourceLocation meshes = SolbeLor.id(location.m_135815_().replace("geo/", "meshes/").replace(".geo.json", ".json"));
                try (var reader = Minecraft.m_91087_().m_91098_().m_215593_(meshes).m_215508_()) {
                    SculptedMeshes.attach(baked, SculptedMeshes.decode(JsonParser.parseReader(reader).getAsJsonObject()));
                } catch (IOException e) {
                    // An unreadable meshes file becomes an unchecked exception, so the model
                    // request fails instead of rendering without meshes.
                    throw new IllegalStateException("Unable to load Ten Shadows mesh " + meshes, e);
                }
                // This entry is recorded only after attach returns, so a load that throws is
                // retried on the next call.
                sculpted.put(location, baked);
            }
            return baked;
        }

        @Override
        public ResourceLocation getModelResource(ShadowEntity entity) { return SolbeLor.id("geo/" + entity.kind().id + ".geo.json"); }

        @Override
        public ResourceLocation getTextureResource(ShadowEntity entity) {
            // Variant-1 dogs use a separate texture, matching the separate tint chosen in
            // getRenderColor.
            String texture = entity.kind() == ShadowKind.DOGS && entity.variant() == 1 ? "divine_dogs_white" : entity.kind().id;
            return SolbeLor.id("textures/entity/" + texture + ".png");
        }

        @Override
        public ResourceLocation getAnimationResource(ShadowEntity entity) { return SolbeLor.id("animations/" + entity.kind().id + ".animation.json"); }

        @Override
        public void setCustomAnimations(ShadowEntity entity, long instanceId, AnimationState<ShadowEntity> state) {
            // The base animation runs first so that every override below replaces its output for
            // this frame.
            super.setCustomAnimations(entity, instanceId, state);

            // While ridden, the main body bones are reset and the root is lifted by the ride offset.
            // The wheel keeps spinning either way.
            if (entity.m_20160_()) {
                // Any bone absent from the current kind's model is skipped, so one list serves
                // every kind.
                for (String bone : new String[]{"root", "body", "fate_silhouette", "jc_base", "jc_Body"}) {
                    var override = getAnimationProcessor().getBone(bone);
                    if (override == null) continue;
                    override.setPosX(0); override.setPosY(0); override.setPosZ(0);
                    override.setRotX(0); override.setRotY(0); override.setRotZ(0);
                    override.setScaleX(1); override.setScaleY(1); override.setScaleZ(1);
                }
                if (entity.kind() == ShadowKind.NUE) {
                    var riderBase = getAnimationProcessor().getBone("jc_base");
                    // This runs after the reset loop zeroed jc_base, so these values are what
                    // remain: a 2.6 lift and a 4° forward tilt converted to radians.
                    if (riderBase != null) { riderBase.setPosY(2.6f); riderBase.setRotX(-(float)Math.toRadians(4.0)); }
                }
                if (entity.kind() == ShadowKind.SERPENT) {
                    var tail = getAnimationProcessor().getBone("crawl_0");
                    if (tail != null) { tail.setPosX(0); tail.setPosY(0); tail.setPosZ(0); tail.setRotX(0); tail.setRotY(0); tail.setRotZ(0); }
                }
                if (entity.kind() == ShadowKind.AGITO || entity.kind() == ShadowKind.MAHORAGA) {
                    var arm = getAnimationProcessor().getBone("right_arm");
                    if (arm != null) { arm.setPosX(0); arm.setPosY(0); arm.setPosZ(0); arm.setRotX(0); arm.setRotY(0); arm.setRotZ(0); }
                }
                var root = getAnimationProcessor().getBone("root");
                if (root != null) {
                    // rideLift is scaled by 16, the same pixels-per-block factor that
                    // SculptedMeshes divides positions by.
                    root.setPosY((float)(entity.rideLift(state.getPartialTick()) * 16.0));
                }
            }

            var wheel = getAnimationProcessor().getBone("wheel");
            if (wheel != null) {
                // The wheel's Z rotation is cleared and Y set directly each frame. The sine adds a
                // ±0.045 radian wobble with a period of about 2π / 0.018, roughly 349 ticks,
                // driven by f_19797_ plus the partial tick.
                wheel.setRotZ(0);
                wheel.setRotY((float)(entity.visualWheelAngle(state.getPartialTick()) + Math.sin((entity.f_19797_ + state.getPartialTick()) * 0.018) * 0.045));
            }
        }
    }
}
