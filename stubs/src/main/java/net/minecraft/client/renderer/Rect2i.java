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

    /** getWidth */
    public int m_110090_() { return width; }

    /** getHeight */
    public int m_110091_() { return height; }

    /** setX */
    public void m_173047_(int x) { this.xPos = x; }

    /** setY */
    public void m_173054_(int y) { this.yPos = y; }

    /** setWidth */
    public void m_173056_(int width) { this.width = width; }

    /** setHeight */
    public void m_173057_(int height) { this.height = height; }

    /** contains */
    public boolean m_110087_(int x, int y) {
        return x >= xPos && x <= xPos + width && y >= yPos && y <= yPos + height;
    }

    @Override
    public String toString() {
        return "Rect2i[" + xPos + ", " + yPos + ", " + width + "x" + height + "]";
    }
}
