// Stand-in for Forge's RenderGuiEvent: fired before (cancelable) and after the in-game HUD is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final GuiGraphics graphics;
    private final float partialTick;

    protected RenderGuiEvent(GuiGraphics graphics, float partialTick) { this.graphics = graphics; this.partialTick = partialTick; }
    public GuiGraphics getGuiGraphics() { return graphics; }
    public float getPartialTick() { return partialTick; }

    public static class Pre extends RenderGuiEvent { public Pre(GuiGraphics graphics, float partialTick) { super(graphics, partialTick); } }
    public static class Post extends RenderGuiEvent { public Post(GuiGraphics graphics, float partialTick) { super(graphics, partialTick); } }
}
