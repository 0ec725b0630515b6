// Stand-in for Minecraft's client singleton: level, player, open screen, options, font, renderers, window, resources.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ResourceManager resourceManager = ResourceManager.classpath();

    public static synchronized Minecraft m_91087_() { return instance == null ? instance = new Minecraft() : instance; }
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
    public ResourceManager m_91098_() { return resourceManager; }
    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    /**
     * Always the player here, where Minecraft returns the current camera entity, such as a
     * spectated one.
     */
    public Entity m_91288_() { return f_91074_; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    /**
     * Never paused here, unlike Minecraft, which reports whether the game is paused.
     */
    public boolean m_91104_() { return false; }
}
