/*
 * Stand-in for Minecraft's SectionPos, on packed section keys: X in bits 36-63 and Z in bits 8-35 (28 bits
 * each, enough for every section inside the removed border), Y in bits 0-7.
 */
package net.minecraft.core;

import java.util.function.LongConsumer;

public class SectionPos {
  public static long m_123209_(int x, int y, int z) {
    // Keys here hold X and Z in 28 bits and Y in 8. The game's SectionPos uses 22 bits for X and Z
    // and 20 for Y, so these keys are not the game's.
    return ((long) x & 0xFFFFFFFL) << 36 | ((long) z & 0xFFFFFFFL) << 8 | (long) y & 0xFFL;
  }

  public static int m_123213_(long key) {
    return (int) (key >> 36);
  }

  public static int m_123225_(long key) {
    return (int) (key << 56 >> 56);
  }

  public static int m_123230_(long key) {
    return (int) (key << 28 >> 36);
  }

  public static long m_123186_(long key, int dx, int dy, int dz) {
    return m_123209_(m_123213_(key) + dx, m_123225_(key) + dy, m_123230_(key) + dz);
  }

  public static int m_123171_(int blockCoord) {
    return blockCoord >> 4;
  }

  public static int m_123223_(int sectionCoord) {
    return sectionCoord << 4;
  }

  public static int m_123207_(int blockCoord) {
    return blockCoord & 15;
  }

  public static long m_123235_(long packedBlock) {
    return m_123209_(BlockPos.getX(packedBlock) >> 4, BlockPos.getY(packedBlock) >> 4, BlockPos.getZ(packedBlock) >> 4);
  }

  /** The block's own section, then each other section that a block one step away lies in. */
  public static void m_194634_(int x, int y, int z, LongConsumer sections) {
    long own = m_123209_(x >> 4, y >> 4, z >> 4);
    sections.accept(own);
    for (Direction direction : Direction.values()) {
      long key = m_123209_((x + direction.m_122429_()) >> 4, (y + direction.m_122430_()) >> 4, (z + direction.m_122431_()) >> 4);
      if (key != own) {
        sections.accept(key);
      }
    }
  }
}
