/*
 * Lets the player name a chest before it is stored in the library. A text box is prefilled with
 * the suggested name. Save sends the box text and the block position to the server in one packet
 * and then closes the screen. Cancel closes without sending anything.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedButton;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.SaveChestToLibraryPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/** Simple one-field prompt to name a chest before saving it to the library. */
public class ChestLibrarySaveScreen extends Screen {

    private final BlockPos pos;
    private final String suggestedName;
    private EditBox nameBox;

    public ChestLibrarySaveScreen(BlockPos pos, String suggestedName) {
        super(Component.m_237115_("gui.cts.chest_library.save_title"));
        this.pos = pos;
        // A null or blank suggestion falls back to the literal Chest, so the box never opens
        // empty.
        this.suggestedName = suggestedName == null || suggestedName.isBlank() ? "Chest" : suggestedName;
    }

    @Override
    protected void m_7856_() {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        nameBox = new ThemedEditBox(f_96547_, cx - 100, cy - 10, 200, 20,
                Component.m_237115_("gui.cts.chest_library.name"));
        nameBox.m_94199_(64);
        nameBox.m_94144_(suggestedName);
        m_142416_(nameBox);
        m_264313_(nameBox);

        m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.chest_library.save"), b -> {
            // The text is read at click time, so any edits the player makes after the screen opens
            // are what gets sent.
            String name = nameBox.m_94155_();
            ModNetwork.CHANNEL.sendToServer(new SaveChestToLibraryPacket(pos, name));
            m_7379_();
        }).bounds(cx - 100, cy + 20, 95, 20).build());

        m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.cancel"), b -> m_7379_())
                .bounds(cx + 5, cy + 20, 95, 20).build());
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        m_280273_(gg);
        int w = 240;
        int h = 100;
        int left = f_96543_ / 2 - w / 2;
        // The 100-high panel is centred and then raised 2 px. For example, on a 240-high screen
        // top is 120 - 50 - 2 = 68.
        int top = f_96544_ / 2 - h / 2 - 2;
        ThemeRenderer.panel(gg, left, top, w, h);
        int titleW = f_96547_.m_92852_(f_96539_);
        // The title is centred by its measured width and drawn 12 px below the panel top.
        gg.m_280614_(f_96547_, f_96539_, f_96543_ / 2 - titleW / 2, top + 12, 0x404040, false);
        super.m_88315_(gg, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
