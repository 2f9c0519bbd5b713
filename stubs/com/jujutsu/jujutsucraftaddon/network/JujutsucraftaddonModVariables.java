// Stand-in for the addon's JujutsucraftaddonModVariables: the player variables capability.
package com.jujutsu.jujutsucraftaddon.network;

import net.minecraftforge.common.capabilities.Capability;

public class JujutsucraftaddonModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

    public static class PlayerVariables {
        public double BFChance = 0;
        public boolean TraitVesselOne = false;
    }
}
