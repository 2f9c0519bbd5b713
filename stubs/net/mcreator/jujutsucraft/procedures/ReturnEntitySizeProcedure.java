// Stand-in for the host mod's ReturnEntitySizeProcedure: stand-in entities are of ordinary size.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class ReturnEntitySizeProcedure {
    public static double execute(Entity entity) {
        return 1.0;
    }
}
