// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** "facing", all six directions. */
    public static final DirectionProperty f_61372_ = DirectionProperty.m_61546_("facing", direction -> true);
    /** "facing", the four horizontal directions. */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156003_("facing",
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    /** "type" of a chest: single, left or right. */
    public static final EnumProperty<ChestType> f_61392_ = EnumProperty.m_61587_("type", ChestType.class);
    /** "open". */
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    /** "waterlogged". */
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
}
