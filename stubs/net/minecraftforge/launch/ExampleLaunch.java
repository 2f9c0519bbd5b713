// Stand-in for Forge starting the mod, then runs host procedures and prints each call they received.
package net.minecraftforge.launch;

import java.util.List;

import com.jujutsu.jujutsucraftaddon.network.JujutsucraftaddonModVariables;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.AttackOverheadProcedure;
import net.mcreator.jujutsucraft.procedures.HostCalls;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.melrefen.jjkfys.JjkfysMod;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ExampleLaunch {

    public static void main(String[] args) {
        LauncherMixinService.boot("jjkfys.mixins.json");
        // Constructed by hand; Forge's loader finds the @Mod class itself and constructs it during
        // loading.
        new JjkfysMod();
        MinecraftServer server = new MinecraftServer();
        Level level = new Level(false, server);
        for (double technique : new double[] {27.0, 3.0}) {
            print("Overhead tick, technique " + technique + ", Range 10, Damage 26, cnt8 4, cnt1 8:",
                    tick(level, player(server, technique, 0.0, 0.0, 0.0), 10.0, 26.0, 4.0, 8.0));
        }
        for (double bfChance : new double[] {1000.0, 0.0}) {
            Entity attack = new Entity();
            attack.getPersistentData().putString("OWNER_UUID", player(server, 27.0, 0.0, 2706.0, bfChance).m_20149_());
            HostCalls.clear();
            RangeAttackProcedure.execute(level, 0.0, 0.0, 0.0, attack);
            print("Ranged attack owned by technique 27 in skill 2706, BFChance " + bfChance + ":", HostCalls.CALLS);
        }
    }

    /** Joins a player whose host and addon variables hold the techniques, skill and BFChance given. */
    public static ServerPlayer player(MinecraftServer server, double technique, double technique2, double skill,
            double bfChance) {
        ServerPlayer player = new ServerPlayer();
        var variables = new JujutsucraftModVariables.PlayerVariables();
        variables.PlayerCurseTechnique = technique;
        variables.PlayerCurseTechnique2 = technique2;
        player.attachCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, variables);
        var addonVariables = new JujutsucraftaddonModVariables.PlayerVariables();
        addonVariables.BFChance = bfChance;
        player.attachCapability(JujutsucraftaddonModVariables.PLAYER_VARIABLES_CAPABILITY, addonVariables);
        player.getPersistentData().m_128347_("skill", skill);
        // Added straight to the online list, skipping the login steps Minecraft's PlayerList runs
        // before a player appears there.
        server.m_6846_().m_11314_().add(player);
        return player;
    }

    /** Runs one Overhead tick with the tags given and gives each call that the host procedures received. */
    public static List<String> tick(Level level, Entity entity, double range, double damage, double cnt8, double cnt1) {
        CompoundTag data = entity.getPersistentData();
        data.m_128347_("Range", range);
        data.m_128347_("Damage", damage);
        data.m_128347_("cnt8", cnt8);
        data.m_128347_("cnt1", cnt1);
        HostCalls.clear();
        AttackOverheadProcedure.execute(level, 0.0, 0.0, 0.0, entity);
        return List.copyOf(HostCalls.CALLS);
    }

    private static void print(String heading, List<String> calls) {
        System.out.println(heading);
        calls.forEach(call -> System.out.println("  " + call));
        System.out.println("  black flashes: " + HostCalls.BLACK_FLASHES);
    }
}
