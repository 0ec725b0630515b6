// Stand-in for playerAnimator's PlayerAnimationRegistry: classpath player animations.
package dev.kosmx.playerAnim.minecraftApi;
import com.google.gson.*;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.io.*;
import net.minecraft.resources.ResourceLocation;
public final class PlayerAnimationRegistry {
    /**
     * Rereads the JSON each call, keeping only the name; playerAnimator loads whole animations at
     * reload.
     */
    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/player_animation/" + id.m_135815_() + ".json")) {
            if (in == null) return null;
            JsonElement name = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject().get("name");
            return new KeyframeAnimation(name != null ? name.getAsString() : id.m_135815_());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
