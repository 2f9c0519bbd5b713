// Stand-in for Minecraft's CompoundTag: named tags, under their SRG names.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    /** A missing tag, or one of another type, reads as 0. */
    public double m_128459_(String key) {
        return tags.get(key) instanceof Double value ? value : 0.0;
    }

    public boolean m_128471_(String key) {
        return tags.get(key) instanceof Boolean value && value;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public void m_128347_(String key, double value) {
        tags.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    /**
     * Gives the plain value, where Minecraft gives a Tag.
     */
    public Object get(String key) {
        return tags.get(key);
    }
}
