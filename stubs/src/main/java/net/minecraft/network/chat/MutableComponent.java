// Stand-in for Minecraft's MutableComponent: a component holding its text.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    public MutableComponent(String text) { this.text = text; }
    public String getString() { return text; }
    @Override public String toString() { return text; }
}
