// Stand-in for Minecraft's LevelAccessor: the type the host procedures take.
package net.minecraft.world.level;

public interface LevelAccessor {
}
