// Stand-in for GeckoLib's AnimatableManager: registered controllers by name.
package software.bernie.geckolib.core.animation;
import java.util.*;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable a) { a.registerControllers(c -> controllers.put(c.name, (AnimationController<T>) c)); }
    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }
    /**
     * Takes one controller per call; GeckoLib's add takes several.
     */
    public interface ControllerRegistrar { void add(AnimationController<?> controller); }
}
