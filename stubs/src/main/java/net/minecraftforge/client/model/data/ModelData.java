// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client.model.data;

/** Extra data a block model may read when drawn; the stand-in draws nothing, so it carries nothing. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
