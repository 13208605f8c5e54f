// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.util;

public class Mth {
    public static final float f_13994_ = (float) Math.PI;
    public static final float f_144830_ = (float) (Math.PI / 2);
    public static final float f_144831_ = (float) (Math.PI * 2);
    public static final float f_144832_ = (float) (Math.PI / 180);
    public static final float f_144833_ = (float) (180 / Math.PI);
    public static final float f_144834_ = 1.0E-5F;

    private Mth() {}

    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float m_14116_(float a) { return (float) Math.sqrt(a); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static long m_14134_(double v) { return (long) Math.floor(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static float m_14154_(float v) { return Math.abs(v); }
    public static int m_14040_(int v) { return Math.abs(v); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    public static int m_184652_(int a, int b) { return -Math.floorDiv(-a, b); }
    public static float m_14207_(float v) { return v * v; }
    public static double m_144952_(double v) { return v * v; }
    public static boolean m_14033_(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }
    public static int m_14173_(float a) { return (int) Math.signum(a); }

    /** Random int in [min, max]. */
    public static int m_216271_(RandomSource random, int min, int max) {
        return min >= max ? min : random.m_188503_(max - min + 1) + min;
    }

    public static float m_216283_(RandomSource random, float min, float max) {
        return min >= max ? min : random.m_188501_() * (max - min) + min;
    }

    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static double m_14175_(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float m_14189_(float delta, float start, float end) {
        return start + delta * m_14177_(end - start);
    }

    public static float m_144920_(float start, float end, float delta) {
        return delta < 0 ? start : delta > 1 ? end : m_14179_(delta, start, end);
    }

    public static double m_14085_(double start, double end, double delta) {
        return delta < 0 ? start : delta > 1 ? end : m_14139_(delta, start, end);
    }

    public static double m_144914_(double v, double fromMin, double fromMax, double toMin, double toMax) {
        return m_14139_((v - fromMin) / (fromMax - fromMin), toMin, toMax);
    }

    public static int m_14169_(float r, float g, float b) {
        return m_14159_(m_14143_(r * 255.0F), m_14143_(g * 255.0F), m_14143_(b * 255.0F));
    }

    public static int m_14159_(int r, int g, int b) {
        return (r << 8) + g << 8 | b;
    }
}
