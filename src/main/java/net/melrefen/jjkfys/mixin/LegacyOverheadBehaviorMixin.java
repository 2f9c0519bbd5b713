/*
 * Makes AttackOverheadProcedure.execute use the older two-wave Overhead values for entities whose
 * first or second technique is 27, by redirecting its second RangeAttackProcedure call and its
 * first two BlockDestroyAllDirectionProcedure calls. For any other entity, each redirect makes the
 * original call unchanged. Otherwise a redirect saves the tags it will touch in the entity's
 * persistent data, writes legacy values scaled from the live Range and Damage, runs one or more
 * procedures, and then writes the saved values back. The final block wave also runs only when cnt1
 * is 9.
 */
package net.melrefen.jjkfys.mixin;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.AttackOverheadProcedure;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.KnockbackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Restores the legacy 12/9 two-wave split for Higuruma's Overhead, scaled relative
 * to the current 13-damage / 5-range values.
 */
@Mixin(AttackOverheadProcedure.class)
public class LegacyOverheadBehaviorMixin {

    /**
     * Compared with exact double equality against both technique fields in isHiguruma.
     */
    private static final double HIGURUMA_TECHNIQUE = 27.0;
    /**
     * Reference values for the current primary wave: the live Range divided by 5 (or Damage
     * divided by 13) gives the factor that the legacy values are multiplied by.
     */
    private static final double CURRENT_PRIMARY_DAMAGE = 13.0;
    private static final double CURRENT_PRIMARY_RANGE = 5.0;

    private static final double LEGACY_PRIMARY_DAMAGE = 12.0;
    private static final double LEGACY_PRIMARY_RANGE = 7.5;
    private static final double LEGACY_PRIMARY_KNOCKBACK = 0.75;

    /**
     * The secondary range uses shockScale, while the secondary damage uses plain scale.
     */
    private static final double LEGACY_SECONDARY_DAMAGE = 9.0;
    private static final double LEGACY_SECONDARY_RANGE = 2.0;
    private static final double LEGACY_SECONDARY_KNOCKBACK = 0.5;

    /**
     * Used both as the knockback value and as the range multiplier of the knockback wave.
     */
    private static final double LEGACY_KNOCKBACK_WAVE_RANGE = 0.5;
    private static final double LEGACY_FINAL_BLOCK_DAMAGE = 0.33;
    private static final double LEGACY_FINAL_BLOCK_RANGE = 2.0;

    /**
     * Ordinal 1 selects the second RangeAttackProcedure.execute call inside execute.
     */
    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/mcreator/jujutsucraft/procedures/RangeAttackProcedure;execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
                    ordinal = 1
            ),
            remap = false
    )
    private static void jjkfys$restoreLegacyMainOverheadWave(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!isHiguruma(entity)) {
            RangeAttackProcedure.execute(world, x, y, z, entity);
            return;
        }

        // All six values are saved before any write so that the closing block can put them back
        // for the rest of execute.
        CompoundTag data = entity.getPersistentData();
        double baseRange = data.m_128459_("Range");
        double baseDamage = data.m_128459_("Damage");
        double baseKnockback = data.m_128459_("knockback");
        double baseEffect = data.m_128459_("effect");
        boolean baseAttack = data.m_128471_("attack");
        double baseCnt6 = data.m_128459_("cnt6");
        // Example: Range 10 gives a scale of 2, and with cnt8 at 4 the shock scale is 2 times 2,
        // which is 4.
        double scale = resolveScale(baseRange, baseDamage);
        double shockScale = resolveShockScale(data, scale);

        // cnt6 stays at -1 for both waves and is restored only after the second wave.
        data.m_128347_("cnt6", -1.0);

        // With a scale of 2 the primary wave gets Damage 24 and Range 15.
        data.m_128347_("Damage", LEGACY_PRIMARY_DAMAGE * scale);
        data.m_128347_("knockback", LEGACY_PRIMARY_KNOCKBACK);
        data.m_128347_("Range", LEGACY_PRIMARY_RANGE * scale);
        data.m_128347_("effect", 5.0);
        data.m_128379_("attack", true);
        RangeAttackProcedure.execute(world, x, y, z, entity);

        // Continuing the example, the secondary wave gets Damage 18 and Range 2 times 4, which is
        // 8, with knockback 0.5.
        data.m_128347_("Damage", LEGACY_SECONDARY_DAMAGE * scale);
        data.m_128347_("knockback", LEGACY_SECONDARY_KNOCKBACK);
        data.m_128347_("Range", LEGACY_SECONDARY_RANGE * shockScale);
        data.m_128379_("attack", true);
        RangeAttackProcedure.execute(world, x, y, z, entity);

        // Writes back every tag changed above, including effect and attack.
        data.m_128347_("cnt6", baseCnt6);
        data.m_128347_("Damage", baseDamage);
        data.m_128347_("Range", baseRange);
        data.m_128347_("knockback", baseKnockback);
        data.m_128347_("effect", baseEffect);
        data.m_128379_("attack", baseAttack);
    }

    /**
     * Ordinal 0 selects the first BlockDestroyAllDirectionProcedure.execute call in execute.
     */
    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/mcreator/jujutsucraft/procedures/BlockDestroyAllDirectionProcedure;execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
                    ordinal = 0
            ),
            remap = false
    )
    private static void jjkfys$restoreLegacyMainOverheadBlockRange(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!isHiguruma(entity)) {
            BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);
            return;
        }

        CompoundTag data = entity.getPersistentData();
        double baseBlockDamage = data.m_128459_("BlockDamage");
        double baseBlockRange = data.m_128459_("BlockRange");
        double baseRange = data.m_128459_("Range");
        double baseKnockback = data.m_128459_("knockback");
        boolean baseNoParticle = data.m_128471_("noParticle");
        // Damage is read only to derive the scale and is never overwritten here.
        double scale = resolveScale(baseRange, data.m_128459_("Damage"));
        double shockScale = resolveShockScale(data, scale);

        // Example: a shock scale of 2 gives BlockDamage 3 and BlockRange 2.
        data.m_128347_("BlockDamage", 1.0 + shockScale);
        data.m_128347_("BlockRange", shockScale);
        data.m_128379_("noParticle", true);
        BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);

        // A knockback pass follows the block pass, with Range 0.5 times the shock scale, which is
        // 1 when the shock scale is 2.
        data.m_128347_("knockback", LEGACY_KNOCKBACK_WAVE_RANGE);
        data.m_128347_("Range", LEGACY_KNOCKBACK_WAVE_RANGE * shockScale);
        KnockbackProcedure.execute(world, x, y, z, entity);

        // Writes back the five tags changed in this method.
        data.m_128347_("BlockDamage", baseBlockDamage);
        data.m_128347_("BlockRange", baseBlockRange);
        data.m_128347_("Range", baseRange);
        data.m_128347_("knockback", baseKnockback);
        data.m_128379_("noParticle", baseNoParticle);
    }

    /**
     * For Higuruma, the final block wave only runs on the legacy final tick (cnt1 == 9);
     * calls on any other tick are skipped.
     */
    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/mcreator/jujutsucraft/procedures/BlockDestroyAllDirectionProcedure;execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
                    ordinal = 1
            ),
            remap = false
    )
    private static void jjkfys$restoreLegacyFinalOverheadBlockWave(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!isHiguruma(entity)) {
            BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);
            return;
        }

        if (!isLegacyFinalOverheadTick(entity)) {
            return;
        }

        applyLegacyFinalOverheadBlockWave(world, x, y, z, entity);
    }

    /**
     * This method takes its shock scale from the entity's size rather than from Range or Damage.
     */
    private static void applyLegacyFinalOverheadBlockWave(LevelAccessor world, double x, double y, double z, Entity entity) {
        CompoundTag data = entity.getPersistentData();
        double baseBlockDamage = data.m_128459_("BlockDamage");
        double baseBlockRange = data.m_128459_("BlockRange");
        boolean baseNoParticle = data.m_128471_("noParticle");
        // Example: with cnt8 at 0 or below, the factor is 1, so the shock scale is just the value
        // from ReturnEntitySizeProcedure.
        double shockScale = resolveShockScaleFromEntity(entity);

        data.m_128347_("BlockDamage", LEGACY_FINAL_BLOCK_DAMAGE);
        data.m_128347_("BlockRange", LEGACY_FINAL_BLOCK_RANGE * shockScale);
        data.m_128379_("noParticle", true);
        BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);

        data.m_128347_("BlockDamage", baseBlockDamage);
        data.m_128347_("BlockRange", baseBlockRange);
        data.m_128379_("noParticle", baseNoParticle);
    }

    /**
     * Uses a 0.001 tolerance rather than exact equality, so a cnt1 of 8.9995 counts, but 9.01 does
     * not.
     */
    private static boolean isLegacyFinalOverheadTick(Entity entity) {
        return Math.abs(entity.getPersistentData().m_128459_("cnt1")
                - 9.0) < 0.001;
    }

    /**
     * A null entity returns false, and a missing capability falls back to a new PlayerVariables
     * instance instead of failing.
     */
    private static boolean isHiguruma(Entity entity) {
        if (entity == null) {
            return false;
        }

        JujutsucraftModVariables.PlayerVariables variables = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new JujutsucraftModVariables.PlayerVariables());
        return variables.PlayerCurseTechnique == HIGURUMA_TECHNIQUE || variables.PlayerCurseTechnique2 == HIGURUMA_TECHNIQUE;
    }

    /**
     * Range takes precedence. For example, Range 0 with Damage 26 gives 2, and when both are zero
     * or negative the factor is 1.
     */
    private static double resolveScale(double range, double damage) {
        if (range > 0.0) {
            return range / CURRENT_PRIMARY_RANGE;
        }
        if (damage > 0.0) {
            return damage / CURRENT_PRIMARY_DAMAGE;
        }
        return 1.0;
    }

    /**
     * The square root of cnt8, floored at 1, multiplies the scale, which is clamped at 0. For
     * example, cnt8 at 9 with a scale of 1.5 gives 4.5, and a negative cnt8 gives a factor of 1.
     */
    private static double resolveShockScale(CompoundTag data, double scale) {
        return Math.max(1.0, Math.sqrt(Math.max(0.0, data.m_128459_("cnt8")))) * Math.max(scale, 0.0);
    }

    private static double resolveShockScaleFromEntity(Entity entity) {
        return Math.max(1.0, Math.sqrt(Math.max(0.0, entity.getPersistentData().m_128459_("cnt8"))))
                * ReturnEntitySizeProcedure.execute(entity);
    }
}
