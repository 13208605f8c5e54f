package cts.yblk.cts.block;

import net.minecraft.core.Direction;

final class ShapeFacing {

    private ShapeFacing() {
    }

    // East and west facings use the opposite shape.
    static Direction of(Direction facing) {
        // Axis X means EAST or WEST, which map to their opposites. NORTH and SOUTH pass through
        // unchanged.
        return facing.m_122434_() == Direction.Axis.X ? facing.m_122424_() : facing;
    }
}
