// Stand-in for Minecraft's ParticleTypes: the particle types the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke"), f_123765_ = new SimpleParticleType("squid_ink"),
            f_123769_ = new SimpleParticleType("splash"), f_123771_ = new SimpleParticleType("witch"), f_123797_ = new SimpleParticleType("crit"),
            f_175830_ = new SimpleParticleType("electric_spark");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
    private ParticleTypes() {}
}
