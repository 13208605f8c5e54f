// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A player's animation layers, lowest priority first. */
public class AnimationStack implements IAnimation {
    private record Layer(int priority, IAnimation animation) {
    }

    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(new Layer(priority, layer));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    @Override
    public boolean isActive() {
        for (Layer l : layers) {
            if (l.animation().isActive()) return true;
        }
        return false;
    }

    @Override
    public void tick() {
        for (Layer l : layers) {
            // playerAnimator ticks only the layers whose animation is active; this stub ticks
            // every layer.
            l.animation().tick();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Layer l : layers) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(l.priority()).append(": ").append(l.animation());
        }
        return "[" + sb + "]";
    }
}
