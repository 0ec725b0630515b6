// Stand-in for GeckoLib's AnimatableInstanceCache: one manager per instance id.
package software.bernie.geckolib.core.animatable.instance;
import java.util.*;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
public class AnimatableInstanceCache {
    private final GeoAnimatable animatable; private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();
    public AnimatableInstanceCache(GeoAnimatable a) { animatable = a; }
    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long id) { return (AnimatableManager<T>) managers.computeIfAbsent(id, k -> new AnimatableManager<>(animatable)); }
}
