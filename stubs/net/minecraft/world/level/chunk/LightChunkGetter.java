/* Stand-in for Minecraft's LightChunkGetter: the loaded chunks and the level, as the light engines see them. */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

public interface LightChunkGetter {
  /** Null when the chunk is not loaded. */
  LightChunk m_6196_(int chunkX, int chunkZ);

  BlockGetter m_7653_();
}
