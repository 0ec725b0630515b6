// Stand-in for Minecraft's Level: a flat world (stone below y=0, air above, setBlock changes it), its entities and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    private long gameTime;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    public final List<String> sounds = new ArrayList<>();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }
    public boolean m_5776_() { return f_46443_; }
    /**
     * Only setGameTime changes game time; tick never advances it, unlike the game.
     */
    public long m_46467_() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    public MinecraftServer m_7654_() { return null; }
    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }

    // ---------------------------------------------------------------- entities
    public List<Entity> entityList() { return new ArrayList<>(entities.values()); }
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.containsKey(entity.m_19879_())) return false;
        entity.setLevel(this); entities.put(entity.m_19879_(), entity); return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_(), entity); }
    public Entity m_6815_(int id) { return entities.get(id); }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    public List<? extends Player> m_6907_() { return entities.values().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    /** Ticks every entity that rides nothing, then its passengers, and drops removed entities. */
    public void tick() {
        for (Entity e : entityList()) {
            if (e.m_213877_() || e.m_20202_() != null) continue;
            e.m_8119_();
            // Only direct passengers tick here; the game also ticks passengers of passengers.
            for (Entity passenger : new ArrayList<>(e.m_20197_())) { passenger.m_8119_(); e.m_19956_(passenger); }
        }
        entities.values().removeIf(Entity::m_213877_);
    }

    // ---------------------------------------------------------------- blocks
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, pos.y() < 0 ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_()); }
    /**
     * Ignores flags and never fails; the game honours flags and refuses out-of-height positions.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { blocks.put(pos, state); return true; }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public WorldBorder m_6857_() { return border; }
    /**
     * Non-air blocks count as full cubes; entities and the border are ignored, unlike the game.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
            for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return false;
        return true;
    }
    /** Steps along the ray in small steps and stops in front of the first solid block. */
    public BlockHitResult m_45547_(ClipContext context) {
        // The context's modes and entity are ignored.
        Vec3 from = context.from(), delta = context.to().m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(delta.m_82553_() * 20));
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            // Gives the last free sample, up to 1/20 block short, not the face point.
            if (!m_8055_(BlockPos.m_274446_(point)).m_60795_()) return new BlockHitResult(from.m_82549_(delta.m_82490_((double) (i - 1) / steps)), false);
        }
        return new BlockHitResult(context.to(), true);
    }

    // ---------------------------------------------------------------- sounds
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (sound != null) sounds.add(sound + String.format(" at %.1f %.1f %.1f", x, y, z));
    }
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { m_6263_(except, pos.x() + .5, pos.y() + .5, pos.z() + .5, sound, source, volume, pitch); }
}
