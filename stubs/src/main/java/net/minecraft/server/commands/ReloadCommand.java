// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.repository.PackRepository;

/** /reload: reloads the selected datapacks plus any newly found ones not disabled. */
public class ReloadCommand {
    /** reloadPacks: reloads with exactly these packs selected; a failure is reported to the source. */
    public static void m_138235_(Collection<String> selectedIds, CommandSourceStack source) {
        source.m_81377_().m_129861_(selectedIds).exceptionally(e -> {
            System.out.println("[server] failed to execute reload: " + e);
            source.m_81352_(Component.m_237115_("commands.reload.failure"));
            return null;
        });
    }

    /** discoverNewPacks: the selection plus every newly found pack that the world does not disable. */
    private static Collection<String> m_138222_(PackRepository repository, net.minecraft.world.level.storage.WorldData data,
                                                Collection<String> selected) {
        repository.m_10506_();
        List<String> out = new ArrayList<>(selected);
        Collection<String> disabled = data.m_6645_().f_244096_().m_45855_();
        for (String id : repository.m_10514_()) if (!out.contains(id) && !disabled.contains(id)) out.add(id);
        return out;
    }

    /** register */
    public static void m_138226_(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("reload").requires(s -> s.m_6761_(2)).executes(ctx -> {
            CommandSourceStack source = ctx.getSource();
            MinecraftServer server = source.m_81377_();
            PackRepository repository = server.m_129891_();
            Collection<String> selected = m_138222_(repository, server.m_129910_(), repository.m_10523_());
            source.m_288197_(() -> Component.m_237115_("commands.reload.success"), true);
            m_138235_(selected, source);
            return 0;
        }));
    }
}
