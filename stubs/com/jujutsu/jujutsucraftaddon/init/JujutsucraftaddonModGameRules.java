// Stand-in for the addon's JujutsucraftaddonModGameRules.
package com.jujutsu.jujutsucraftaddon.init;

import net.minecraft.world.level.GameRules;

public class JujutsucraftaddonModGameRules {
    /**
     * A bare key; Minecraft's keys are registered with a rule name and category.
     */
    public static final GameRules.Key<GameRules.BooleanValue> JJKU_BLACK_FLASH_REWORKED = new GameRules.Key<>();
}
