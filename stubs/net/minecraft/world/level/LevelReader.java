/* Stand-in for Minecraft's LevelReader, with the game's brightness default. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader {
  int m_45524_(BlockPos pos, int darken);

  /** The game gives full brightness outside the old 30,000,000 border. */
  default int m_46849_(BlockPos pos, int darken) {
    return pos.m_123341_() >= -30000000 && pos.m_123343_() >= -30000000 && pos.m_123341_() < 30000000 && pos.m_123343_() < 30000000
        ? m_45524_(pos, darken)
        : 15;
  }
}
