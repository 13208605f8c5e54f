// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import org.joml.Quaternionf;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis, Vec3i normal) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.normal = normal;
    }

    public int m_122416_() { return data2d; }
    public Direction m_122424_() { return BY_3D[oppositeIndex]; }
    public Axis m_122434_() { return axis; }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public String m_122433_() { return name; }
    @Override public String m_7912_() { return name; }
    @Override public String toString() { return name; }

    /** Clockwise seen from above (horizontal only). */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    /** The rotation that turns UP into this direction (for renderers). */
    public Quaternionf m_253075_() {
        return switch (this) {
            case DOWN -> new Quaternionf().rotationX((float) Math.PI);
            case UP -> new Quaternionf();
            case NORTH -> new Quaternionf().rotationXYZ((float) (Math.PI / 2), 0.0F, (float) Math.PI);
            case SOUTH -> new Quaternionf().rotationX((float) (Math.PI / 2));
            case WEST -> new Quaternionf().rotationXYZ((float) (Math.PI / 2), 0.0F, (float) (Math.PI / 2));
            case EAST -> new Quaternionf().rotationXYZ((float) (Math.PI / 2), 0.0F, (float) (-Math.PI / 2));
        };
    }

    public float m_122435_() {
        return (float) ((data2d & 3) * 90);
    }

    public static Direction m_122407_(int index) {
        return BY_2D[Math.abs(index % BY_2D.length)];
    }

    public static Direction m_122402_(String name) {
        if (name == null) return null;
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    public static Direction m_122372_(float x, float y, float z) {
        Direction best = NORTH;
        float max = Float.MIN_VALUE;
        for (Direction d : values()) {
            float dot = x * d.normal.m_123341_() + y * d.normal.m_123342_() + z * d.normal.m_123343_();
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction m_122378_(double x, double y, double z) {
        return m_122372_((float) x, (float) y, (float) z);
    }

    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        private final int step;
        private final String name;

        AxisDirection(int step, String name) {
            this.step = step;
            this.name = name;
        }

        @Override public String toString() { return name; }
    }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x") {
            @Override public int m_7863_(int x, int y, int z) { return x; }
            @Override public double m_6150_(double x, double y, double z) { return x; }
        },
        Y("y") {
            @Override public int m_7863_(int x, int y, int z) { return y; }
            @Override public double m_6150_(double x, double y, double z) { return y; }
        },
        Z("z") {
            @Override public int m_7863_(int x, int y, int z) { return z; }
            @Override public double m_6150_(double x, double y, double z) { return z; }
        };

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        public boolean m_122479_() { return this != Y; }
        public Plane m_122480_() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }
        @Override public String m_7912_() { return name; }
        @Override public String toString() { return name; }

        @Override
        public boolean test(Direction d) {
            return d != null && d.m_122434_() == this;
        }

        public abstract int m_7863_(int x, int y, int z);

        public abstract double m_6150_(double x, double y, double z);
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[] {NORTH, EAST, SOUTH, WEST}, new Axis[] {Axis.X, Axis.Z}),
        VERTICAL(new Direction[] {UP, DOWN}, new Axis[] {Axis.Y});

        private final Direction[] faces;
        private final Axis[] axis;

        Plane(Direction[] faces, Axis[] axis) {
            this.faces = faces;
            this.axis = axis;
        }

        public Direction m_235690_(RandomSource random) {
            return faces[random.m_188503_(faces.length)];
        }

        @Override
        public boolean test(Direction d) {
            return d != null && d.m_122434_().m_122480_() == this;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }

    }
}
