// Stand-in for GeckoLib's GeoEntityRenderer: runs the model's bones, controllers and custom animations.
package software.bernie.geckolib.renderer;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.*;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model; public Color lastColor;
    public GeoEntityRenderer(EntityRendererProvider.Context ctx, GeoModel<T> model) { super(ctx); this.model = model; }
    public GeoModel<T> getGeoModel() { return model; }
    public Color getRenderColor(T a, float partialTick, int light) { return Color.ofOpaque(0xFFFFFF); }
    public ResourceLocation m_5478_(T e) { return model.getTextureResource(e); }
    public void m_7392_(T e, float yaw, float pt, PoseStack pose, MultiBufferSource buf, int light) {
        model.getBakedModel(model.getModelResource(e)).resetPose();
        long id = e.m_19879_(); Vec3 v = e.m_20184_(); boolean moving = v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_ > 1e-6;
        for (AnimationController<T> c : e.getAnimatableInstanceCache().<T>getManagerForId(id).getAnimationControllers().values()) {
            // Limb swing is passed as zero; GeckoLib takes it from the entity's walk animation.
            c.process(new AnimationState<>(e, 0, 0, pt, moving));
            String name = c.getCurrentAnimationName();
            c.playing = model.getAnimation(e, name) != null ? name : null;
        }
        model.setCustomAnimations(e, id, new AnimationState<>(e, 0, 0, pt, moving));
        lastColor = getRenderColor(e, pt, light);
        // No geometry is drawn and only the base renderer runs; GeckoLib renders the model's
        // cubes.
        super.m_7392_(e, yaw, pt, pose, buf, light);
    }
}
