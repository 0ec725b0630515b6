// Stand-in for GeckoLib's BakedGeoModel: the bone tree of a geo file.
package software.bernie.geckolib.cache.object;
import java.util.*;
public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) { return find(topLevelBones, name); }
    private static Optional<GeoBone> find(List<GeoBone> bones, String name) {
        for (GeoBone b : bones) { Optional<GeoBone> f = b.name.equals(name) ? Optional.of(b) : find(b.children, name); if (f.isPresent()) return f; }
        return Optional.empty();
    }
    public void resetPose() { reset(topLevelBones); }
    private static void reset(List<GeoBone> bones) { for (GeoBone b : bones) { b.resetPose(); reset(b.children); } }
}
