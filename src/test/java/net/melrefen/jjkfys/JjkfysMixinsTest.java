package net.melrefen.jjkfys;

import static net.minecraftforge.launch.ExampleLaunch.player;
import static net.minecraftforge.launch.ExampleLaunch.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.HostCalls;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.launch.LauncherMixinService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Mixins, applied by Mixin as the host procedures load. */
class JjkfysMixinsTest {

    private static final String PRIMARY_WAVE = "RangeAttack Damage=24.0 Range=15.0 knockback=0.75 effect=5.0 attack=true cnt6=-1.0";
    private static final String UNTOUCHED = "RangeAttack Damage=26.0 Range=10.0";

    private final MinecraftServer server = new MinecraftServer();
    private final Level level = new Level(false, server);
    private final ServerPlayer higuruma = player(server, 27.0, 0.0, 0.0, 0.0);

    @BeforeAll
    static void boot() {
        LauncherMixinService.boot("jjkfys.mixins.json");
    }

    @Test
    void higurumaOverheadTickRunsTheLegacyWaves() {
        assertEquals(List.of(UNTOUCHED, PRIMARY_WAVE,
                "RangeAttack Damage=18.0 Range=8.0 knockback=0.5 effect=5.0 attack=true cnt6=-1.0",
                "BlockDestroy BlockDamage=5.0 BlockRange=4.0 noParticle=true",
                "Knockback knockback=0.5 Range=2.0",
                "BlockDestroy BlockDamage=0.33 BlockRange=4.0 noParticle=true"),
                tick(level, higuruma, 10.0, 26.0, 4.0, 8.0));
    }

    @Test
    void overheadScaleFallsBackFromRangeToDamageToOneAndShockScaleIsFlooredAtOne() {
        assertEquals(List.of(PRIMARY_WAVE, "RangeAttack Damage=18.0 Range=4.0 knockback=0.5 effect=5.0 attack=true cnt6=-1.0"),
                tick(level, higuruma, 0.0, 26.0, 0.25, 8.0).subList(1, 3));
        assertEquals("RangeAttack Damage=12.0 Range=7.5 knockback=0.75 effect=5.0 attack=true cnt6=-1.0",
                tick(level, higuruma, -5.0, 0.0, 4.0, 8.0).get(1));
    }

    @Test
    void overheadCountsTheSecondTechniqueSlotAndPassesOthersThrough() {
        assertEquals(PRIMARY_WAVE, tick(level, player(server, 0.0, 27.0, 0.0, 0.0), 10.0, 26.0, 4.0, 8.0).get(1));
        List<String> untouched = List.of(UNTOUCHED, UNTOUCHED, "BlockDestroy", "BlockDestroy");
        assertEquals(untouched, tick(level, player(server, 3.0, 5.0, 0.0, 0.0), 10.0, 26.0, 4.0, 8.0));
        assertEquals(untouched, tick(level, new Entity(), 10.0, 26.0, 4.0, 8.0));
    }

    @Test
    void overheadSkipsTheFinalBlockWaveOnOtherTicks() {
        assertEquals(5, tick(level, higuruma, 10.0, 26.0, 4.0, 8.01).size());
    }

    @Test
    void overheadRestoresEveryTagItChanges() {
        higuruma.getPersistentData().m_128347_("cnt6", 3.0);
        tick(level, higuruma, 10.0, 26.0, 4.0, 8.0);
        RangeAttackProcedure.execute(null, 0.0, 0.0, 0.0, higuruma);
        BlockDestroyAllDirectionProcedure.execute(null, 0.0, 0.0, 0.0, higuruma);
        assertEquals(List.of("RangeAttack Damage=26.0 Range=10.0 knockback=0.0 effect=0.0 attack=false cnt6=3.0",
                "BlockDestroy BlockDamage=0.0 BlockRange=0.0 noParticle=false"), HostCalls.CALLS.subList(6, 8));
    }
}
