// Stand-in for Minecraft's GameRules: boolean rules, off until set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private final Map<Key<BooleanValue>, Boolean> booleanRules = new HashMap<>();

    public boolean m_46207_(Key<BooleanValue> key) {
        // Unset rules read false; Minecraft gives each registered rule its own default.
        return booleanRules.getOrDefault(key, false);
    }

    public void set(Key<BooleanValue> key, boolean value) {
        booleanRules.put(key, value);
    }

    public static final class Key<T> {
    }

    public static final class BooleanValue {
    }
}
