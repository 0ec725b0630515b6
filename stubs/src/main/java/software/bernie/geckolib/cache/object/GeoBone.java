// Stand-in for GeckoLib's GeoBone: a named bone with parent, children, cubes and a pose.
package software.bernie.geckolib.cache.object;
import java.util.*;
public class GeoBone {
    public GeoBone parent; public final String name; public final List<GeoBone> children = new ArrayList<>(); public final List<GeoCube> cubes = new ArrayList<>();
    public float posX, posY, posZ, rotX, rotY, rotZ, scaleX = 1, scaleY = 1, scaleZ = 1;
    public GeoBone(String name) { this.name = name; }
    public List<GeoCube> getCubes() { return cubes; }
    public void resetPose() { posX = posY = posZ = rotX = rotY = rotZ = 0; scaleX = scaleY = scaleZ = 1; }
    public void setPosX(float v) { posX = v; } public void setPosY(float v) { posY = v; } public void setPosZ(float v) { posZ = v; }
    public void setRotX(float v) { rotX = v; } public void setRotY(float v) { rotY = v; } public void setRotZ(float v) { rotZ = v; }
    public void setScaleX(float v) { scaleX = v; } public void setScaleY(float v) { scaleY = v; } public void setScaleZ(float v) { scaleZ = v; }
}
