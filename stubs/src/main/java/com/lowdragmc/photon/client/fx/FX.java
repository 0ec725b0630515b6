// Stand-in for Photon's FX: an effect whose main group holds its objects (emitters).
package com.lowdragmc.photon.client.fx;
import java.util.*;
public class FX {
    public record Group(List<Object> objects) {}
    private final Group main = new Group(new ArrayList<>());
    public Group getMainFX() { return main; }
}
