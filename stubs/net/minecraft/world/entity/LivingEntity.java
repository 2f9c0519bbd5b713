// Stand-in for Minecraft's LivingEntity: the effects it is under.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.effect.MobEffect;

public class LivingEntity extends Entity {
    private final Set<MobEffect> effects = new HashSet<>();

    public boolean m_21023_(MobEffect effect) {
        return effects.contains(effect);
    }

    /**
     * Minecraft takes a MobEffectInstance here, not a MobEffect.
     */
    public void addEffect(MobEffect effect) {
        effects.add(effect);
    }
}
