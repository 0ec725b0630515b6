// Stand-in for Blaze3D's Window: a fixed 854x480 game window at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width = 854, height = 480, guiScale = 2;

    /**
     * This is always 427 by 240 here, unlike the real window, which follows the framebuffer.
     */
    public int m_85445_() { return (int) Math.ceil(width / (double) guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / (double) guiScale); }
}
