// Stand-in for the addon's JujutsucraftaddonModMobEffects.
package com.jujutsu.jujutsucraftaddon.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftaddonModMobEffects {
    /**
     * Holds its effect at once; Forge's RegistryObject resolves it from the registry.
     */
    public static final RegistryObject<MobEffect> FATIGUE_BLACK_FLASH = new RegistryObject<>(new MobEffect());
}
