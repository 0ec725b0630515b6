// Stand-in for Minecraft's MobEffects: the vanilla effects the mod gives or removes.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect("slow_falling"), f_19596_ = new MobEffect("speed"), f_19597_ = new MobEffect("slowness"),
            f_19614_ = new MobEffect("poison"), f_19615_ = new MobEffect("wither"), f_216964_ = new MobEffect("darkness");
    private MobEffects() {}
}
