// Part of the host mod's stand-ins: what the stand-in procedures were called with.
package net.mcreator.jujutsucraft.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public final class HostCalls {
    /** One line a call: the procedure and those of its tags that are set. */
    public static final List<String> CALLS = new ArrayList<>();
    /** Whether each RangeAttackProcedure call's black flash hit. */
    public static final List<Boolean> BLACK_FLASHES = new ArrayList<>();

    static void record(String procedure, Entity entity, String... tags) {
        StringBuilder call = new StringBuilder(procedure);
        for (String tag : tags) {
            Object value = entity.getPersistentData().get(tag);
            if (value != null) {
                call.append(' ').append(tag).append('=').append(value);
            }
        }
        CALLS.add(call.toString());
    }

    public static void clear() {
        CALLS.clear();
        BLACK_FLASHES.clear();
    }
}
