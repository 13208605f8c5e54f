package cts.yblk.cts.client;

import java.lang.reflect.Field;

import net.minecraftforge.fml.ModList;

/**
 * Detects whether the "features" mod and its "Real First Person" toggle are active.
 */
public final class FeaturesRfpCompat {
  private static final String FEATURES = "features";

  /**
   * Null until first asked; the mod list is only queried once.
   */
  private static Boolean present;
  private static int apiState; // 0 = not resolved, 1 = ok, -1 = unavailable
  private static Field enabledField;

  private FeaturesRfpCompat() {}

  public static boolean isFeaturesLoaded() {
    if (present == null) {
      present = ModList.get().isLoaded(FEATURES);
    }
    return present;
  }

  /**
   * True only when Features is loaded AND its realFirstPersonEnabled flag is on.
   * Fails closed: returns false whenever Features is absent or its config can't
   * be read.
   */
  public static boolean isRealFirstPersonActive() {
    if (!isFeaturesLoaded()) {
      return false;
    }
    ensureReflect();
    // Once reflection has failed, reading is never retried, so the answer stays false for the
    // session.
    if (apiState != 1 || enabledField == null) {
      return false;
    }
    try {
      return enabledField.getBoolean(null);
    } catch (Throwable t) {
      apiState = -1;
      enabledField = null;
      return false;
    }
  }

  private static void ensureReflect() {
    if (apiState != 0) {
      return;
    }
    try {
      // Looked up by name so this class loads without the other mod present; a missing class or
      // field lands in the catch.
      Class<?> cfg = Class.forName("yblk.features.config.FeaturesConfig");
      enabledField = cfg.getField("realFirstPersonEnabled");
      apiState = 1;
    } catch (Throwable t) {
      enabledField = null;
      apiState = -1;
    }
  }
}
