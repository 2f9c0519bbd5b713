/*
 * Drives the mod's two Mixins through the stub host procedures and checks the calls those
 * procedures record. The static boot runs first and registers the Mixin config, so each host class
 * is transformed as it first loads. JUnit then builds a fresh instance for each test, and its
 * field initializers add players to a new server that the owner lookups search. Overhead tests set
 * tags through tick and compare HostCalls.CALLS line by line, while black flash tests count
 * HostCalls.BLACK_FLASHES over 200 rolls. Both lists are static and in this class are cleared only
 * through tick and blackFlashRate, so a test that reads later calls must index past the earlier
 * ones.
 */
package net.melrefen.jjkfys;

import static net.minecraftforge.launch.ExampleLaunch.player;
import static net.minecraftforge.launch.ExampleLaunch.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import com.jujutsu.jujutsucraftaddon.init.JujutsucraftaddonModGameRules;
import com.jujutsu.jujutsucraftaddon.init.JujutsucraftaddonModMobEffects;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.HostCalls;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.launch.LauncherMixinService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Both Mixins, applied by Mixin as the host procedures load. */
class JjkfysMixinsTest {

    /**
     * The second call of a higuruma tick with Range 10 and Damage 26: Damage 24.0 and Range 15.0,
     * with the wave tags set; the Range -5, Damage 0 case below gives Damage 12.0 and Range 7.5,
     * half of these.
     */
    private static final String PRIMARY_WAVE = "RangeAttack Damage=24.0 Range=15.0 knockback=0.75 effect=5.0 attack=true cnt6=-1.0";
    /**
     * The first RangeAttack of such a tick, showing only the two tags tick itself set, since
     * HostCalls prints a tag only when it is present.
     */
    private static final String UNTOUCHED = "RangeAttack Damage=26.0 Range=10.0";

    /**
     * Rebuilt for each test, so each test starts with an empty player list and game rules that are
     * all off.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final Level level = new Level(false, server);
    /**
     * Technique 27, skill 0, BFChance 0: the entity the Overhead tests tick.
     */
    private final ServerPlayer higuruma = player(server, 27.0, 0.0, 0.0, 0.0);
    /**
     * Technique 27 in skill 2706 with BFChance 1000, the attacker that gets the swapped black
     * flash roll.
     */
    private final ServerPlayer owner = player(server, 27.0, 0.0, 2706.0, 1000.0);

    @BeforeAll
    static void boot() {
        // Must run before any host procedure class loads: the agent's transformer sees classes
        // only as they load, so a class loaded earlier would keep its plain bytecode.
        LauncherMixinService.boot("jjkfys.mixins.json");
    }

    @Test
    void higurumaOverheadTickRunsTheLegacyWaves() {
        // Six calls where the stub Overhead makes four itself: the first RangeAttack keeps only
        // tick's tags, then come two RangeAttack waves, a BlockDestroy, a Knockback and a last
        // BlockDestroy with BlockDamage 0.33.
        assertEquals(List.of(UNTOUCHED, PRIMARY_WAVE,
                "RangeAttack Damage=18.0 Range=8.0 knockback=0.5 effect=5.0 attack=true cnt6=-1.0",
                "BlockDestroy BlockDamage=5.0 BlockRange=4.0 noParticle=true",
                "Knockback knockback=0.5 Range=2.0",
                "BlockDestroy BlockDamage=0.33 BlockRange=4.0 noParticle=true"),
                tick(level, higuruma, 10.0, 26.0, 4.0, 8.0));
    }

    @Test
    void overheadScaleFallsBackFromRangeToDamageToOneAndShockScaleIsFlooredAtOne() {
        // Range 0 falls back to Damage 26 and gives the same first wave as Range 10; cnt8 0.25
        // gives the second wave Range 4.0, half the 8.0 that cnt8 4 gives, because the shock scale
        // stops at one.
        assertEquals(List.of(PRIMARY_WAVE, "RangeAttack Damage=18.0 Range=4.0 knockback=0.5 effect=5.0 attack=true cnt6=-1.0"),
                tick(level, higuruma, 0.0, 26.0, 0.25, 8.0).subList(1, 3));
        // Range -5 and Damage 0 leave the scale at one: Damage 12.0 and Range 7.5, half of
        // PRIMARY_WAVE.
        assertEquals("RangeAttack Damage=12.0 Range=7.5 knockback=0.75 effect=5.0 attack=true cnt6=-1.0",
                tick(level, higuruma, -5.0, 0.0, 4.0, 8.0).get(1));
    }

    @Test
    void overheadCountsTheSecondTechniqueSlotAndPassesOthersThrough() {
        // Technique 27 held only in the second slot still gives PRIMARY_WAVE.
        assertEquals(PRIMARY_WAVE, tick(level, player(server, 0.0, 27.0, 0.0, 0.0), 10.0, 26.0, 4.0, 8.0).get(1));
        // The stub's four calls come through as tick set them; the BlockDestroy lines show no tags
        // because tick sets none of BlockDamage, BlockRange or noParticle.
        List<String> untouched = List.of(UNTOUCHED, UNTOUCHED, "BlockDestroy", "BlockDestroy");
        assertEquals(untouched, tick(level, player(server, 3.0, 5.0, 0.0, 0.0), 10.0, 26.0, 4.0, 8.0));
        // A plain Entity has no player variables capability, so it also passes through.
        assertEquals(untouched, tick(level, new Entity(), 10.0, 26.0, 4.0, 8.0));
    }

    @Test
    void overheadSkipsTheFinalBlockWaveOnOtherTicks() {
        // A cnt1 of 8.01 instead of 8 leaves five calls, all but the last BlockDestroy.
        assertEquals(5, tick(level, higuruma, 10.0, 26.0, 4.0, 8.01).size());
    }

    @Test
    void overheadRestoresEveryTagItChanges() {
        // Setting cnt6 beforehand shows that the tick gives back its old value instead of leaving
        // it unset.
        higuruma.getPersistentData().m_128347_("cnt6", 3.0);
        tick(level, higuruma, 10.0, 26.0, 4.0, 8.0);
        RangeAttackProcedure.execute(null, 0.0, 0.0, 0.0, higuruma);
        BlockDestroyAllDirectionProcedure.execute(null, 0.0, 0.0, 0.0, higuruma);
        // The tick left six lines in CALLS, so the two direct calls sit at indexes 6 and 7; the
        // tags the tick added read back as 0.0 or false, still present, while cnt6 is 3.0 again.
        assertEquals(List.of("RangeAttack Damage=26.0 Range=10.0 knockback=0.0 effect=0.0 attack=false cnt6=3.0",
                "BlockDestroy BlockDamage=0.0 BlockRange=0.0 noParticle=false"), HostCalls.CALLS.subList(6, 8));
    }

    @Test
    void rangedAttackOwnedByQualifyingHigurumaRollsTheBlackFlash() {
        Entity attack = new Entity();
        // The owner is found only because this UUID matches a player on this test's server.
        attack.getPersistentData().putString("OWNER_UUID", owner.m_20149_());
        assertEquals(1.0, blackFlashRate(level, attack), 0.1);
    }

    @Test
    void blackFlashOwnerIsFoundThroughEachLookupPath() {
        Projectile projectile = new Projectile();
        projectile.setOwner(owner);
        Entity named = new Entity();
        owner.getPersistentData().m_128347_("NameRanged", 7.0);
        named.getPersistentData().m_128347_("NameRanged_ranged", 7.0);
        Entity rider = new Entity();
        rider.startRiding(owner);
        // In order: the owner itself, a projectile it shot, an entity whose NameRanged_ranged
        // equals the owner's NameRanged (7.0), and an entity riding it.
        for (Entity attack : List.of(owner, projectile, named, rider)) {
            assertEquals(1.0, blackFlashRate(level, attack), 0.1);
        }
        // A NameRanged of 0 is unset, so an attack without owner tags matches nobody.
        owner.getPersistentData().m_128347_("NameRanged", 0.0);
        assertEquals(0.0, blackFlashRate(level, new Entity()), 0.1);
    }

    @Test
    void blackFlashOwnerMustBeHigurumaInSkillsSixToEleven() {
        // 2711 is the top of the range, and technique 27 in the second slot counts.
        assertEquals(1.0, blackFlashRate(level, player(server, 0.0, 27.0, 2711.0, 1000.0)), 0.1);
        // Technique 3, then skills 2705 and 2712 just outside 2706 to 2711: each keeps the
        // original roll.
        for (ServerPlayer other : List.of(player(server, 3.0, 0.0, 2706.0, 1000.0),
                player(server, 27.0, 0.0, 2705.0, 1000.0), player(server, 27.0, 0.0, 2712.0, 1000.0))) {
            assertEquals(0.0, blackFlashRate(level, other), 0.1);
        }
    }

    @Test
    void blackFlashKeepsTheOriginalRollOnTheClientUnderFatigueAndAtBfChanceZero() {
        // A client level with a null server keeps the original roll.
        assertEquals(0.0, blackFlashRate(new Level(true, null), owner), 0.1);
        owner.addEffect(JujutsucraftaddonModMobEffects.FATIGUE_BLACK_FLASH.get());
        assertEquals(0.0, blackFlashRate(level, owner), 0.1);
        // A BFChance of 0 also keeps it.
        assertEquals(0.0, blackFlashRate(level, player(server, 27.0, 0.0, 2706.0, 0.0)), 0.1);
    }

    @Test
    void reworkedBlackFlashNeedsACntBfOfFifty() {
        // Set on this test's level only, since the fields are rebuilt for each test.
        level.m_6106_().m_5470_().set(JujutsucraftaddonModGameRules.JJKU_BLACK_FLASH_REWORKED, true);
        // 49.9 sits just under the threshold of 50, so the original roll stands.
        owner.getPersistentData().m_128347_("cnt_bf", 49.9);
        assertEquals(0.0, blackFlashRate(level, owner), 0.1);
        owner.getPersistentData().m_128347_("cnt_bf", 50.0);
        assertEquals(1.0, blackFlashRate(level, owner), 0.1);
    }

    /** Of 200 rolls, about 0.2% hit at the original threshold and 99.9% at the swapped one. */
    private static double blackFlashRate(Level level, Entity attack) {
        // Both lists are reset, so only these rolls count.
        HostCalls.clear();
        for (int roll = 0; roll < 200; roll++) {
            RangeAttackProcedure.execute(level, 0.0, 0.0, 0.0, attack);
        }
        // At the original threshold the expected hits are 200 × 0.002 = 0.4, a rate near 0.002; at
        // the swapped one they are about 199.8, near 0.999. The callers' tolerance of 0.1 fails
        // only at 20 hits or 20 misses.
        return Collections.frequency(HostCalls.BLACK_FLASHES, true) / 200.0;
    }
}
