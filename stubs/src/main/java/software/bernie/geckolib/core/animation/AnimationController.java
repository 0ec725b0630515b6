// Stand-in for GeckoLib's AnimationController: runs its handler, keeps the chosen animation.
package software.bernie.geckolib.core.animation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
public class AnimationController<T extends GeoAnimatable> {
    public interface AnimationStateHandler<A extends GeoAnimatable> { PlayState handle(AnimationState<A> state); }
    public final String name; private final AnimationStateHandler<T> handler;
    public double speed = 1; public RawAnimation current; public String playing;
    /**
     * The animatable and transition ticks are ignored; GeckoLib uses the ticks to blend between
     * animations.
     */
    public AnimationController(T a, String name, int transitionTicks, AnimationStateHandler<T> handler) { this.name = name; this.handler = handler; }
    public void setAnimationSpeed(double s) { speed = s; }
    public String getCurrentAnimationName() { return current == null || current.stages.isEmpty() ? null : current.stages.get(0).animationName(); }
    public PlayState process(AnimationState<T> state) { PlayState r = handler.handle(state.withController(this)); if (r == PlayState.STOP) current = null; return r; }
}
