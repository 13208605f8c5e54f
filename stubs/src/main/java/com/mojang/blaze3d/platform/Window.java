// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package com.mojang.blaze3d.platform;

/** The game window, reduced to its GUI-scaled size: 640 x 360, a 1920 x 1080 window at GUI scale 3. */
public class Window {
    private int guiScaledWidth = 640;
    private int guiScaledHeight = 360;

    /** getGuiScaledWidth */
    public int m_85445_() {
        return guiScaledWidth;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return guiScaledHeight;
    }

}
