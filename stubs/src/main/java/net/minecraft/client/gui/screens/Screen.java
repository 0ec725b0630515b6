// Stand-in for Minecraft's Screen: a titled GUI screen laid out on open, ticked, drawn and given input; Escape closes it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen implements Renderable, GuiEventListener {
    private final Component title;
    protected Minecraft minecraft;
    protected Font f_96547_;
    public int f_96543_, f_96544_;

    protected Screen(Component title) { this.title = title; }
    public Component getTitle() { return title; }
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        m_7856_();
    }
    protected void m_7856_() {}
    public void m_86600_() {}
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape closes the screen without asking m_7043_, unlike Minecraft, which closes only
        // when that returns true.
        if (key != 256) return false;
        m_7379_();
        return true;
    }
    public void m_7379_() { (minecraft != null ? minecraft : Minecraft.m_91087_()).m_91152_(null); }
    public void m_7861_() {}
    public boolean m_7043_() { return true; }
}
