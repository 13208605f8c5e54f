// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.entity;

/** When an animation started (ms of game time), for renderers. */
public class AnimationState {
    private long lastTime = Long.MAX_VALUE;
    private long accumulatedTime;

    /** startIfStopped: starts at the given tick count unless already running. */
    public void m_216982_(int tickCount) {
        if (!m_216984_()) m_216977_(tickCount);
    }

    /** start */
    public void m_216977_(int tickCount) {
        lastTime = tickCount * 1000L / 20L;
        accumulatedTime = 0L;
    }

    /** isStarted */
    public boolean m_216984_() {
        return lastTime != Long.MAX_VALUE;
    }

    /** updateTime: advances by the time since the last update, scaled by speed. */
    public void m_216974_(float ageInTicks, float speed) {
        if (m_216984_()) {
            long now = (long) (ageInTicks * 1000.0F / 20.0F);
            accumulatedTime += (long) ((now - lastTime) * speed);
            lastTime = now;
        }
    }

    /** getAccumulatedTime (ms) */
    public long m_216981_() {
        return accumulatedTime;
    }
}
