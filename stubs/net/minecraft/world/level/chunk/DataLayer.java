/* Stand-in for Minecraft's DataLayer: a light level 0-15 for each block of a 16x16x16 section. */
package net.minecraft.world.level.chunk;

public class DataLayer {
  /**
   * This stub uses one byte per block in 4096 bytes, while the game packs two 4-bit levels into
   * each byte of 2048.
   */
  private final byte[] levels;

  public DataLayer() {
    this(new byte[4096]);
  }

  private DataLayer(byte[] levels) {
    this.levels = levels;
  }

  public int m_62560_(int x, int y, int z) {
    return levels[y << 8 | z << 4 | x];
  }

  public void m_62564_(int x, int y, int z, int level) {
    levels[y << 8 | z << 4 | x] = (byte) level;
  }

  public DataLayer m_62569_() {
    return new DataLayer(levels.clone());
  }
}
