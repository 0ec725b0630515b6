// Stand-in for Minecraft's Entity: position, motion, rotations, box, synched and persistent data, riding, saving and removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.LinkedHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fluids.FluidType;

public abstract class Entity {
    private static int nextId = 1;
    public enum RemovalReason {
        KILLED(true), DISCARDED(true), CHANGED_DIMENSION(false);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean m_146965_() { return destroy; }
    }
    @FunctionalInterface public interface MoveFunction { void m_20372_(Entity entity, double x, double y, double z); }

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 motion = Vec3.f_82478_;
    private AABB box;
    private EntityDimensions dimensions;
    protected boolean onGround, noGravity, glowing, customNameVisible, shiftKeyDown;
    private Component customName;
    private RemovalReason removal;
    public int f_19797_, f_19802_;
    public float f_19789_;
    public boolean f_19812_, f_19864_;
    protected final SynchedEntityData f_19804_;
    private CompoundTag persistent;
    private final RandomSource random = RandomSource.create();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level;
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
        dimensions = m_6972_(Pose.STANDING);
        m_6034_(0, 0, 0);
        AttachCapabilitiesEvent<Entity> attach = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(attach);
        capabilities.putAll(attach.getCapabilities());
    }
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, null);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }
    public CompoundTag getPersistentData() { if (persistent == null) persistent = new CompoundTag(); return persistent; }
    public boolean canBeRiddenUnderFluidType(FluidType type, Entity rider) { return false; }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }
    public RandomSource m_217043_() { return random; }
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.id()); }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    public void m_146915_(boolean glowing) { this.glowing = glowing; }
    /**
     * This gives an empty packet with no content; in Minecraft the packet carries what clients
     * need to spawn the entity.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return new Packet<>() {}; }

    // ---------------------------------------------------------------- position and motion
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }
    public Vec3 m_20318_(float partial) { return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial, f_19856_ + (z - f_19856_) * partial); }
    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = dimensions.width() / 2;
        box = new AABB(x - w, y, z - w, x + w, y + dimensions.height(), z + w);
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z; m_146922_(yaw); m_146926_(pitch); yRotO = yaw; xRotO = pitch;
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public AABB m_20191_() { return box; }
    public float m_20205_() { return dimensions.width(); }
    public float m_20206_() { return dimensions.height(); }
    public float eyeHeight() { return m_20206_() * 0.85F; }
    public Vec3 m_146892_() { return m_20182_().m_82520_(0, eyeHeight(), 0); }
    public EntityDimensions m_6972_(Pose pose) { return type.dimensions(); }
    public void m_6210_() { dimensions = m_6972_(Pose.STANDING); m_6034_(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20068_() { return noGravity; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean sneaking) { shiftKeyDown = sneaking; }
    /**
     * Always false here, and the fluid height below is always 0; the real class tracks the fluids
     * the entity is in.
     */
    public boolean m_20069_() { return false; }
    public double m_204036_(TagKey<Fluid> fluid) { return 0; }
    public void m_20095_() {}
    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }
    public double m_20238_(Vec3 pos) { double dx = x - pos.f_82479_, dy = y - pos.f_82480_, dz = z - pos.f_82481_; return dx * dx + dy * dy + dz * dz; }
    /** The controlling player's own instance moves a ridden entity; otherwise the server does. */
    public boolean m_6109_() { return m_6688_() instanceof Player p ? p.isLocalPlayer() : !level.f_46443_; }

    /** Moves by the given amount, stopped by solid blocks one axis at a time; landing sets onGround. */
    public void m_6478_(MoverType type, Vec3 move) {
        // Collision here only tests the moved box and undoes a blocked axis, and a downward move
        // snaps up to whole blocks. Minecraft sweeps collision shapes, steps up ledges and
        // shortens the move instead.
        boolean down = move.f_82480_ < 0, hitY = false;
        m_6034_(x, y + move.f_82480_, z);
        if (!level.m_45756_(this, box)) {
            hitY = true;
            m_6034_(x, down ? Math.floor(y) + 1 : y - move.f_82480_, z);
            while (down && !level.m_45756_(this, box)) m_6034_(x, Math.floor(y) + 1, z);
            motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        }
        m_6034_(x + move.f_82479_, y, z);
        if (!level.m_45756_(this, box)) { m_6034_(x - move.f_82479_, y, z); motion = new Vec3(0, motion.f_82480_, motion.f_82481_); }
        m_6034_(x, y, z + move.f_82481_);
        if (!level.m_45756_(this, box)) { m_6034_(x, y, z - move.f_82481_); motion = new Vec3(motion.f_82479_, motion.f_82480_, 0); }
        onGround = hitY && down || move.f_82480_ == 0 && !level.m_45756_(this, box.m_82383_(new Vec3(0, -0.01, 0)));
        if (onGround) f_19789_ = 0; else if (down) f_19789_ -= move.f_82480_;
    }

    /**
     * Only the previous position and rotation are stored and the counters stepped; Minecraft's
     * tick also handles fire, fluids, portals and more.
     */
    public void m_8119_() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z; yRotO = yRot; xRotO = xRot;
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
    }

    // ---------------------------------------------------------------- damage, synched data, interaction
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source); }
    /**
     * There is no invulnerable flag here, so only removal makes an entity immune, unlike
     * Minecraft.
     */
    public boolean m_6673_(DamageSource source) { return removal != null; }
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    public boolean m_6084_() { return removal == null; }
    public boolean m_5833_() { return false; }
    public boolean m_7307_(Entity other) { return false; }
    public void m_7350_(EntityDataAccessor<?> key) {}
    public SynchedEntityData getEntityData() { return f_19804_; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---------------------------------------------------------------- riding
    public boolean m_7998_(Entity vehicle, boolean force) {
        // The force flag is ignored and no Forge mount event is posted, unlike Forge, which lets
        // listeners cancel the mount.
        if (vehicle == this.vehicle || vehicle == this || !vehicle.m_7310_(this)) return false;
        m_8127_();
        this.vehicle = vehicle; vehicle.passengers.add(this);
        return true;
    }
    public void m_8127_() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return passengers; }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public boolean m_20363_(Entity passenger) { return passengers.contains(passenger); }
    public LivingEntity m_6688_() { return null; }
    public double m_6048_() { return m_20206_() * 0.75; }
    public void m_19956_(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }
    protected void m_19956_(Entity passenger, MoveFunction move) { if (m_20363_(passenger)) move.m_20372_(passenger, x, y + m_6048_(), z); }

    // ---------------------------------------------------------------- saving and removal
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position and rotation are saved as flat X, Y, Z, Yaw and Pitch values and motion is not
        // saved. Minecraft stores Pos, Motion and Rotation lists.
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot); tag.m_128362_("UUID", uuid);
        if (persistent != null) tag.m_128365_("ForgeData", persistent.m_6426_());
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistent = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }
    public void m_142687_(RemovalReason reason) { if (removal == null) removal = reason; m_20153_(); m_8127_(); }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean m_213877_() { return removal != null; }
    @Override public String toString() { return getClass().getSimpleName() + "#" + id; }
}
