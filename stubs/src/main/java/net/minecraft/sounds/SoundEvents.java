// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation(name)); }
    public static final SoundEvent f_11700_ = of("block.bell.resonate"),
            f_11736_ = of("block.beacon.activate"),
            f_11738_ = of("block.beacon.deactivate"),
            f_11862_ = of("entity.evoker.cast_spell"),
            f_11913_ = of("entity.generic.explode"),
            f_12009_ = of("entity.iron_golem.repair"),
            f_12089_ = of("entity.lightning_bolt.impact"),
            f_12230_ = of("entity.phantom.flap"),
            f_12278_ = of("entity.player.splash.high_speed"),
            f_12313_ = of("entity.player.attack.crit"),
            f_12314_ = of("entity.player.attack.knockback"),
            f_12316_ = of("entity.player.attack.strong"),
            f_12354_ = of("entity.rabbit.jump"),
            f_12361_ = of("entity.ravager.step"),
            f_12376_ = of("block.respawn_anchor.charge"),
            f_12404_ = of("entity.snowball.throw"),
            f_12442_ = of("block.stone.break"),
            f_12619_ = of("entity.wolf.growl"),
            f_144243_ = of("block.amethyst_block.chime"),
            f_215697_ = of("entity.frog.ambient"),
            f_215750_ = of("block.sculk_catalyst.bloom");
    private SoundEvents() {}
}
