/*
 * Sets up the client and dispatches network messages. Setup registers the two key mappings, the
 * shadow and boulder renderers, and a player animation layer factory under player_animation, the
 * layer that animate and animating then use. A state packet either opens a new wheel screen or
 * updates one already open. An effect packet plays a player animation on players not riding a
 * shadow, then goes to PhotonEffects, ShadowVisuals and Cinematic in that order, and to
 * GardenVisual for garden.
 */
package dev.solbelor.client;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import dev.solbelor.Network;
import dev.solbelor.ShadowEntity;
import dev.solbelor.SolbeLor;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "solbelor", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class Client {
    /**
     * Key code 82 is the R key in GLFW.
     */
    public static final KeyMapping MOUNT_SKILL = new KeyMapping("key.solbelor.mount_skill", 82, "key.categories.solbelor");

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(MOUNT_SKILL);
        event.register(Cinematic.SKIP);
    }

    /**
     * An empty name clears the layer, while an unknown name changes nothing because the lookup
     * returns null. The fade uses sine easing.
     */
    public static void animate(AbstractClientPlayer player, String name, int fade) {
        var animation = name.isEmpty() ? null : PlayerAnimationRegistry.getAnimation(SolbeLor.id(name));
        if (PlayerAnimationAccess.getPlayerAssociatedData(player).get(SolbeLor.id("player_animation")) instanceof ModifierLayer layer && (animation != null || name.isEmpty()))
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(fade, Ease.INOUTSINE), animation == null ? null : new KeyframeAnimationPlayer(animation));
    }

    public static boolean animating(AbstractClientPlayer player) {
        return PlayerAnimationAccess.getPlayerAssociatedData(player).get(SolbeLor.id("player_animation")) instanceof ModifierLayer layer && layer.isActive();
    }

    /**
     * This is the default until the first state packet arrives and receive replaces it.
     */
    public static Network.State state = new Network.State(1, 0, -1, 0, 0L, false, new int[11]);

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers renderers) {
        renderers.registerEntityRenderer(SolbeLor.SHADOW.get(), ShadowRenderer::new);
        renderers.registerEntityRenderer(SolbeLor.BOULDER.get(), BoulderRenderer::new);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registration is queued with enqueueWork, and 1100 is the priority given to this layer.
        event.enqueueWork(() -> PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                SolbeLor.id("player_animation"),
                1100,
                player -> new StablePlayerLayer()));
    }

    public static void receive(Network.State state) {
        Client.state = state;
        // An open flag always replaces the current screen with a fresh wheel. Otherwise, only a
        // wheel that is already open is updated in place.
        if (state.open()) Minecraft.m_91087_().m_91152_(new WheelScreen(state));
        else if (Minecraft.m_91087_().f_91080_ instanceof WheelScreen wheel) wheel.updateState(state);
    }

    public static void effect(Network.Effect effect) {
        var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;
        var entity = minecraft.f_91073_.m_6815_(effect.entity());
        if (entity == null) return;
        var name = effect.effect();
        // Players riding a shadow are skipped here, because Cinematic's tick drives their ride
        // animations.
        if (entity instanceof AbstractClientPlayer player && !(player.m_20202_() instanceof ShadowEntity)) {
            // cinematic_end fades the animation out only while a scene is running. Any other name
            // is played as an animation, with a quicker 2-tick fade for aerial_kick.
            if (name.equals("cinematic_end") && Cinematic.active()) animate(player, "", 5);
            else animate(player, name, name.equals("aerial_kick") ? 2 : 4);
        }
        PhotonEffects.play(entity, name);
        ShadowVisuals.effect(entity, name);
        // Cinematic ignores effects aimed at anyone but the local player.
        Cinematic.effect(entity, name);
        if (name.equals("garden")) GardenVisual.show(entity);
    }
}
