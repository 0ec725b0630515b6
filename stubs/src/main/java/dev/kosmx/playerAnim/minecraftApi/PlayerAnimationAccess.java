// Stand-in for playerAnimator's PlayerAnimationAccess: per-player layers from the factories.
package dev.kosmx.playerAnim.minecraftApi;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import java.util.*;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
public final class PlayerAnimationAccess {
    /**
     * Layers live in this static map per player; playerAnimator keeps them on the player object
     * itself.
     */
    private static final Map<AbstractClientPlayer, Data> DATA = new HashMap<>();
    public static Data getPlayerAssociatedData(AbstractClientPlayer p) { return DATA.computeIfAbsent(p, Data::new); }
    public record Data(AbstractClientPlayer player, Map<ResourceLocation, IAnimation> layers) {
        Data(AbstractClientPlayer p) { this(p, new HashMap<>()); }
        public IAnimation get(ResourceLocation id) { return layers.computeIfAbsent(id, k -> { var e = PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.get(k); return e == null ? null : e.factory().apply(player); }); }
    }
}
