// Stand-in for playerAnimator's PlayerAnimationFactory: registered layer factories.
package dev.kosmx.playerAnim.minecraftApi;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import java.util.*;
import java.util.function.Function;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
public final class PlayerAnimationFactory {
    public static final PlayerAnimationFactory ANIMATION_DATA_FACTORY = new PlayerAnimationFactory();
    public record Entry(int priority, Function<AbstractClientPlayer, IAnimation> factory) {}
    public final Map<ResourceLocation, Entry> factories = new LinkedHashMap<>();
    /**
     * Priority is only stored; playerAnimator uses it to order the player's layer stack.
     */
    public void registerFactory(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> f) { factories.put(id, new Entry(priority, f)); }
}
