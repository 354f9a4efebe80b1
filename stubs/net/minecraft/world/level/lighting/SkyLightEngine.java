/* Stand-in for Minecraft's SkyLightEngine, over the overworld's height (Y -64 to 319), on section keys. */
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;

public class SkyLightEngine extends LightEngine {
  /**
   * Fixed bounds here; Minecraft takes them from each level's height.
   */
  private static final int MIN_Y = -64;
  private static final int MAX_Y = 320;

  public SkyLightEngine(LightChunkGetter chunkSource) {
    super(chunkSource, new SkyLightSectionStorage());
  }

  /** One above the column's highest light-blocking block; the default when the chunk is not loaded. */
  private int getLowestSourceY(int x, int z, int defaultY) {
    LightChunk chunk = chunkSource.m_6196_(SectionPos.m_123171_(x), SectionPos.m_123171_(z));
    if (chunk == null) {
      return defaultY;
    }
    BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
      if (chunk.m_8055_(pos.m_122178_(x, y, z)).m_60739_(chunk, pos) > 0) {
        return y + 1;
      }
    }
    return MIN_Y;
  }

  /** Sky level 15 in the column's stored sections from lowestY up; sources below it are cleared. */
  private void updateSourcesInColumn(int x, int z, int lowestY) {
    for (int sectionY = MIN_Y >> 4; sectionY < MAX_Y >> 4; sectionY++) {
      DataLayer layer = storage.m_75758_(SectionPos.m_123209_(x >> 4, sectionY, z >> 4), true);
      for (int y = 0; layer != null && y < 16; y++) {
        if ((sectionY << 4) + y >= lowestY) {
          layer.m_62564_(x & 15, y, z & 15, 15);
        } else if (layer.m_62560_(x & 15, y, z & 15) == 15) {
          layer.m_62564_(x & 15, y, z & 15, 0);
        }
      }
    }
  }
}
