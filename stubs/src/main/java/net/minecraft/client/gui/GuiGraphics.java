// Stand-in for Minecraft's GuiGraphics: records each text and texture drawn with its on-screen position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }
    public PoseStack m_280168_() { return pose; }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        String plain = Font.plain(text);
        if (!plain.isBlank()) drawn.add("text \"" + plain + "\" at " + at(x, y));
        return x + font.m_92895_(text);
    }
    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true); }
    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (String line : font.wrap(text.getString(), width)) { m_280056_(font, line, x, y, color, false); y += font.lineHeight; }
    }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        Matrix4f m = pose.m_85850_().m_252922_();
        drawn.add("texture " + texture + " at " + at(x, y) + " size " + Math.round(width * m.m00()) + "x" + Math.round(height * m.m11()));
    }
    /**
     * Fill draws and records nothing in this stub, unlike Minecraft's GuiGraphics, which fills the
     * rectangle with the colour.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {}
    public void m_280246_(float r, float g, float b, float a) { RenderSystem.setShaderColor(r, g, b, a); }
    /**
     * Flush does nothing here, while Minecraft's flush draws what has been batched.
     */
    public void m_280262_() {}
    public List<String> drawn() { return List.copyOf(drawn); }
    public void clear() { drawn.clear(); }
    private String at(int x, int y) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }
}
