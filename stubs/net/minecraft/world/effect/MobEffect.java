// Stand-in for Minecraft's MobEffect: each instance is one effect.
package net.minecraft.world.effect;

public class MobEffect {
}
