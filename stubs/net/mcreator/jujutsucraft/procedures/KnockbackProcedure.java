// Stand-in for the host mod's KnockbackProcedure: records the call.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class KnockbackProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        HostCalls.record("Knockback", entity, "knockback", "Range");
    }
}
