// Stand-in for Photon's EntityEffect: an FX on an entity; start() records it.
package com.lowdragmc.photon.client.fx;
import java.util.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;
public class EntityEffect {
    public enum AutoRotate { NONE, FORWARD, VELOCITY, LOOK }
    private static final List<EntityEffect> STARTED = new ArrayList<>();
    public final FX fx; public final Level level; public final Entity entity; public final AutoRotate autoRotate;
    public Vector3f offset = new Vector3f(); public boolean allowMulti, forcedDeath;
    public EntityEffect(FX fx, Level level, Entity entity, AutoRotate r) { this.fx = fx; this.level = level; this.entity = entity; autoRotate = r; }
    public static List<EntityEffect> started() { return STARTED; }
    public void setOffset(Vector3f v) { offset = v; } public void setAllowMulti(boolean v) { allowMulti = v; } public void setForcedDeath(boolean v) { forcedDeath = v; }
    /**
     * Only records the effect in a shared list. Unlike Photon's start, nothing is spawned or
     * drawn.
     */
    public void start() { if (allowMulti || STARTED.stream().noneMatch(e -> e.entity == entity && e.fx == fx)) STARTED.add(this); }
}
