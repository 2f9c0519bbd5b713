// Stand-in for the host mod's RangeAttackProcedure: rolls its black flash and records the call.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class RangeAttackProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // PlayerOwnedRangeBlackFlashMixin swaps this 0.998 for the owner's chance.
        HostCalls.BLACK_FLASHES.add(Math.random() > 0.998);
        HostCalls.record("RangeAttack", entity, "Damage", "Range", "knockback", "effect", "attack", "cnt6");
    }
}
