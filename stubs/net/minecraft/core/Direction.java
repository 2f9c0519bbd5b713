// Stand-in for Minecraft's Direction: the type of getCapability's side.
package net.minecraft.core;

/**
 * No constants, unlike Minecraft's six directions, so only null fits.
 */
public enum Direction {
}
