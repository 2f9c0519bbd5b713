/*
 * Replaces the 0.998 constant in RangeAttackProcedure.execute with 0.001 when the attack traces
 * back to a server player whose technique is 27 and whose skill slot is between 6 and 11. The
 * owner is found from the entity itself, from a projectile's owner, from stored owner tags, or
 * from the entity's vehicle. The owner must then lack the Fatigue Black Flash effect and pass a
 * roll on BFChance. Under the reworked gamerule, the owner's cnt_bf must also be at least 50. Any
 * failed check returns the constant unchanged.
 */
package net.melrefen.jjkfys.mixin;

import com.jujutsu.jujutsucraftaddon.init.JujutsucraftaddonModGameRules;
import com.jujutsu.jujutsucraftaddon.init.JujutsucraftaddonModMobEffects;
import com.jujutsu.jujutsucraftaddon.network.JujutsucraftaddonModVariables;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * For Higuruma's jump-to-overhead, rolls the ranged black flash chance from the
 * owning player (BFChance, Fatigue Black Flash, reworked cnt_bf bar) instead of
 * from the attacking entity itself.
 */
@Mixin(value = RangeAttackProcedure.class, priority = 1000001)
public abstract class PlayerOwnedRangeBlackFlashMixin {

    /**
     * The value that replaces 0.998 when every check passes.
     */
    private static final double BLACK_FLASH_THRESHOLD = 0.001;
    private static final double HIGURUMA_TECHNIQUE = 27.0;
    /**
     * A skill value minus 2700 gives the slot, so skill values 2706 to 2711 are accepted.
     */
    private static final int HIGURUMA_SKILL_BASE = 2700;
    private static final int HIGURUMA_JUMP_SLOT = 6;
    private static final int HIGURUMA_OVERHEAD_SLOT = 11;

    private static final String OWNER_UUID_TAG = "OWNER_UUID";
    private static final String NAME_RANGED_TAG = "NameRanged";
    private static final String NAME_RANGED_RANGED_TAG = "NameRanged_ranged";
    private static final String KOKUSEN_BAR_TAG = "cnt_bf";
    private static final double KOKUSEN_READY = 50.0;

    /**
     * Without an ordinal, every 0.998 constant in execute is replaced, and require = 0 lets
     * loading go on if none is found.
     */
    @ModifyConstant(
            method = "execute",
            constant = @Constant(doubleValue = 0.998),
            remap = false,
            require = 0
    )
    private static double jjkfys$useOwnerBlackFlashChance(double original, LevelAccessor world, double x, double y, double z, Entity entity) {
        // Returns the constant unchanged when world is not a Level, when the entity is null, or
        // when m_5776_ is true.
        if (!(world instanceof Level level) || entity == null || level.m_5776_()) {
            return original;
        }

        ServerPlayer owner = findOwner(level, entity);
        if (owner == null || !isHigurumaJumpToOverhead(owner, entity)) {
            return original;
        }

        if (owner.m_21023_(JujutsucraftaddonModMobEffects.FATIGUE_BLACK_FLASH.get())) {
            return original;
        }

        // A missing capability yields 0, which fails the check below.
        double bfChance = owner.getCapability(JujutsucraftaddonModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(variables -> {
                    // With TraitVesselOne the chance is at least 500. For example, a BFChance of
                    // 120 becomes 500.
                    return variables.TraitVesselOne ? Math.max(variables.BFChance, 500.0) : variables.BFChance;
                })
                .orElse(0.0);

        // BFChance is per thousand: 250 succeeds when Math.random() is below 0.25, and 1000 or
        // more always succeeds.
        if (bfChance <= 0.0 || Math.random() >= bfChance / 1000.0) {
            return original;
        }

        boolean reworkedBlackFlash = level.m_6106_().m_5470_()
                .m_46207_(JujutsucraftaddonModGameRules.JJKU_BLACK_FLASH_REWORKED);
        // The bar is read from the owner, not from the attacking entity.
        if (reworkedBlackFlash && owner.getPersistentData().m_128459_(KOKUSEN_BAR_TAG) < KOKUSEN_READY) {
            return original;
        }

        return BLACK_FLASH_THRESHOLD;
    }

    private static boolean isHigurumaJumpToOverhead(ServerPlayer owner, Entity attackEntity) {
        JujutsucraftModVariables.PlayerVariables variables = owner.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new JujutsucraftModVariables.PlayerVariables());
        if (variables.PlayerCurseTechnique != HIGURUMA_TECHNIQUE && variables.PlayerCurseTechnique2 != HIGURUMA_TECHNIQUE) {
            return false;
        }

        // Rounding absorbs small float drift. For example, a skill of 2708.9999 gives slot 9.
        int skillSlot = (int) Math.round(attackEntity.getPersistentData().m_128459_("skill") - HIGURUMA_SKILL_BASE);
        if (skillSlot < HIGURUMA_JUMP_SLOT || skillSlot > HIGURUMA_OVERHEAD_SLOT) {
            // Falls back to the owner's skill only when the attacking entity's slot is outside 6
            // to 11.
            skillSlot = (int) Math.round(owner.getPersistentData().m_128459_("skill") - HIGURUMA_SKILL_BASE);
        }

        return skillSlot >= HIGURUMA_JUMP_SLOT && skillSlot <= HIGURUMA_OVERHEAD_SLOT;
    }

    /**
     * Tries, in order: the entity itself, a projectile owner, the online player scan, and the
     * entity's vehicle. It returns null if none match.
     */
    private static ServerPlayer findOwner(Level level, Entity entity) {
        if (entity instanceof ServerPlayer player) {
            return player;
        }

        if (entity instanceof Projectile projectile
                && projectile.m_19749_() instanceof ServerPlayer projectileOwner) {
            return projectileOwner;
        }

        // The player scan needs a server, so with none this returns null and skips the vehicle
        // fallback too.
        if (level.m_7654_() == null) {
            return null;
        }

        CompoundTag entityData = entity.getPersistentData();
        String ownerUuid = entityData.m_128461_(OWNER_UUID_TAG);
        for (ServerPlayer candidate : level.m_7654_().m_6846_().m_11314_()) {
            // The UUID comparison is skipped when the tag is empty, so a match depends only on a
            // stored value.
            if (!ownerUuid.isEmpty() && ownerUuid.equals(candidate.m_20149_())) {
                return candidate;
            }

            double nameRangedId = candidate.getPersistentData().m_128459_(NAME_RANGED_TAG);
            // A zero NameRanged is treated as unset, so an unset value never matches.
            if (nameRangedId != 0.0 && entityData.m_128459_(NAME_RANGED_RANGED_TAG) == nameRangedId) {
                return candidate;
            }
        }

        Entity vehicle = entity.m_20201_();
        if (vehicle instanceof ServerPlayer playerVehicle) {
            return playerVehicle;
        }

        return null;
    }
}
