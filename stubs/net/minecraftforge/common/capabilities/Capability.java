// Stand-in for Forge's Capability: each instance keys one capability.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
