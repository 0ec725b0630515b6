// Stand-in for GeckoLib's AnimationProcessor: finds bones of the model last baked.
package software.bernie.geckolib.core.animation;
import software.bernie.geckolib.cache.object.*;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
public class AnimationProcessor<T extends GeoAnimatable> {
    public BakedGeoModel model;
    public GeoBone getBone(String name) { return model == null ? null : model.getBone(name).orElse(null); }
}
