// Stand-in for the host mod's AttackOverheadProcedure: one tick of Overhead, doing no game work.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AttackOverheadProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        data.m_128347_("cnt1", data.m_128459_("cnt1") + 1);
        RangeAttackProcedure.execute(world, x, y, z, entity);
        RangeAttackProcedure.execute(world, x, y, z, entity);
        BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);
        BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);
    }
}
