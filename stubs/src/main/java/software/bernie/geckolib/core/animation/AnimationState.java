// Stand-in for GeckoLib's AnimationState: what a controller's handler sees in one pass.
package software.bernie.geckolib.core.animation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
public class AnimationState<T extends GeoAnimatable> {
    private final float partialTick; private final boolean moving; private AnimationController<T> controller;
    /**
     * The animatable and the limb swing values are dropped; GeckoLib's state keeps them.
     */
    public AnimationState(T a, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) { this.partialTick = partialTick; moving = isMoving; }
    public float getPartialTick() { return partialTick; }
    public boolean isMoving() { return moving; }
    public AnimationController<T> getController() { return controller; }
    AnimationState<T> withController(AnimationController<T> c) { controller = c; return this; }
    public PlayState setAndContinue(RawAnimation anim) { controller.current = anim; return PlayState.CONTINUE; }
}
