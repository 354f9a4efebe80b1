/* Stand-in for Minecraft's LightChunk: a loaded chunk that the light engines read blocks from. */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

/**
 * The game's LightChunk also finds its block and sky light sources, and this stub adds nothing.
 */
public interface LightChunk extends BlockGetter {}
