package cts.yblk.cts.client;

import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client-side entry point that opens the conversion confirm screen. */
@OnlyIn(Dist.CLIENT)
public final class ConversionWandClient {
    private ConversionWandClient() {}

    /**
     * Forwards to ConvertConfirmScreen.open, keeping the call inside this client-only class.
     */
    public static void openConfirm(BlockPos pos, boolean revert) {
        ConvertConfirmScreen.open(pos, revert);
    }
}
