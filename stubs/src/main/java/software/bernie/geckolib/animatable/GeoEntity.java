// Stand-in for GeckoLib's GeoEntity: the animatable interface for entities.
package software.bernie.geckolib.animatable;
public interface GeoEntity extends software.bernie.geckolib.core.animatable.GeoAnimatable {}
