// Stand-in for GeckoLib's RawAnimation: ordered animation stages with loop types.
package software.bernie.geckolib.core.animation;
import java.util.*;
public final class RawAnimation {
    public enum LoopType { HOLD_ON_LAST_FRAME, LOOP }
    public record Stage(String animationName, LoopType loopType) {}
    public final List<Stage> stages = new ArrayList<>();
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenPlayAndHold(String name) { stages.add(new Stage(name, LoopType.HOLD_ON_LAST_FRAME)); return this; }
    public RawAnimation thenLoop(String name) { stages.add(new Stage(name, LoopType.LOOP)); return this; }
}
