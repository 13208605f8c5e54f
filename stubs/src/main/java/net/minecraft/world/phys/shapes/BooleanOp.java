// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp f_82681_ = (a, b) -> false;
    BooleanOp f_82683_ = (a, b) -> a && b;
    BooleanOp f_82685_ = (a, b) -> a && !b;
    BooleanOp f_82689_ = (a, b) -> !a && b;
    BooleanOp f_82690_ = (a, b) -> a;
    BooleanOp f_82691_ = (a, b) -> b;
    BooleanOp f_82695_ = (a, b) -> a || b;

    boolean m_82701_(boolean first, boolean second);
}
