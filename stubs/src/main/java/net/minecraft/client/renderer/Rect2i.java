// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer;

/** An integer rectangle: x, y, width, height. */
public class Rect2i {
    private int xPos;
    private int yPos;
    private int width;
    private int height;

    public Rect2i(int x, int y, int width, int height) {
        this.xPos = x;
        this.yPos = y;
        this.width = width;
        this.height = height;
    }

    /** getX */
    public int m_110085_() { return xPos; }

    /** getY */
    public int m_110086_() { return yPos; }

    @Override
    public String toString() {
        return "Rect2i[" + xPos + ", " + yPos + ", " + width + "x" + height + "]";
    }
}
