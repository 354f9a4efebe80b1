/* Stand-in for Minecraft's BlockLightSectionStorage. */
package net.minecraft.world.level.lighting;

public class BlockLightSectionStorage extends LayerLightSectionStorage {}
