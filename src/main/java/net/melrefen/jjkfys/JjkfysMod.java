package net.melrefen.jjkfys;

import net.minecraftforge.fml.common.Mod;

/** Forge constructs this to load the mod; the Mixins in jjkfys.mixins.json are the whole mod. */
@Mod("jjkfys")
public class JjkfysMod {
}
