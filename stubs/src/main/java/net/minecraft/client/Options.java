// Stand-in for Minecraft's Options: the camera perspective and the key mappings (jump on space).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Minecraft keeps keyMappings as an array, not a list.
 */
public class Options {
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92089_));
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }
    public void m_92157_(CameraType type) { cameraType = type; }
}
