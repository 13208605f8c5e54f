// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Who receives a command's messages (a player, the console, or the host's collector). */
public interface CommandSource {
    CommandSource f_80164_ = new CommandSource() {
        @Override public void m_213846_(Component message) {}
        @Override public boolean m_6999_() { return false; }
        @Override public boolean m_7028_() { return false; }
        @Override public boolean m_6102_() { return false; }
    };

    void m_213846_(Component message);

    boolean m_6999_();

    boolean m_7028_();

    boolean m_6102_();

}
