// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;


import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/**
 * Plays nothing: prints one line per sound started (and per sound stopped), like the level's sound lines, keeps the playing ones so isActive
 * answers (looping and tickable sounds until stopped; there are no sound files, so a one-shot sound counts as
 * playing for {@link #ONE_SHOT_TICKS} client ticks), and ticks tickable sounds.
 */
public class SoundManager {
    /** How long a one-shot sound counts as playing, in client ticks. */
    public static final int ONE_SHOT_TICKS = 40;
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        String line = sound.m_7796_()
                ? String.format(Locale.ROOT, "[sound] %s %s vol %s pitch %s (client)", sound.m_7904_(), sound.m_8070_(),
                        sound.m_7769_(), sound.m_7783_())
                : String.format(Locale.ROOT, "[sound] %s %s at %.2f %.2f %.2f vol %s pitch %s (client)", sound.m_7904_(),
                        sound.m_8070_(), sound.m_7772_(), sound.m_7780_(), sound.m_7778_(), sound.m_7769_(), sound.m_7783_());
        System.out.println(line);
        log.add(line);
        playing.put(sound, 0);
    }

    /** stop */
    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound) != null) {
            String line = "[sound] stop " + sound.m_7904_() + " (client)";
            System.out.println(line);
            log.add(line);
        }
    }

    /** isActive */
    public boolean m_120403_(SoundInstance sound) {
        return playing.containsKey(sound);
    }

    /** tick: tickable sounds update themselves; stopped and one-shot sounds end. */
    public void m_120389_(boolean paused) {
        if (paused) return;
        for (Iterator<Map.Entry<SoundInstance, Integer>> it = playing.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<SoundInstance, Integer> entry = it.next();
            SoundInstance sound = entry.getKey();
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.m_7801_()) tickable.m_7788_();
                if (tickable.m_7801_()) it.remove();
            } else if (!sound.m_7775_()) {
                int age = entry.getValue() + 1;
                if (age >= ONE_SHOT_TICKS) it.remove();
                else entry.setValue(age);
            }
        }
    }

    /** Host: the sounds playing now. */
    public Set<SoundInstance> playing() {
        return playing.keySet();
    }

}
