// Stand-in for Minecraft's KeyMapping: a named key binding with held state and queued presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name, category;
    private final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int key, String category) { this.name = name; this.key = key; this.category = category; ALL.add(this); }
    public String getName() { return name; }
    public String getCategory() { return category; }
    public boolean m_90857_() { return down; }
    public boolean m_90859_() { if (clicks == 0) return false; clicks--; return true; }
    public boolean m_90862_() { return key == -1; }
    /**
     * Gives "Key " plus the code, where Minecraft shows the key's localized name.
     */
    public Component m_90863_() { return Component.m_237113_(key == -1 ? "Unbound" : "Key " + key); }
    public void setDown(boolean down) { this.down = down; }
    public void click() { clicks++; down = true; }
    public static List<KeyMapping> all() { return Collections.unmodifiableList(ALL); }
}
