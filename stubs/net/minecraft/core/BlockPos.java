/* Stand-in for Minecraft's BlockPos: a block position, and the packed long that holds X and Z in 26 bits each. */
package net.minecraft.core;

public class BlockPos {
  protected int x;
  protected int y;
  protected int z;

  public BlockPos(int x, int y, int z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public int m_123341_() {
    return x;
  }

  public int m_123342_() {
    return y;
  }

  public int m_123343_() {
    return z;
  }

  /** X in bits 38-63, Z in bits 12-37, Y in bits 0-11. */
  public static long asLong(int x, int y, int z) {
    return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
  }

  public static int getX(long packed) {
    return (int) (packed >> 38);
  }

  public static int getY(long packed) {
    return (int) (packed << 52 >> 52);
  }

  public static int getZ(long packed) {
    return (int) (packed << 26 >> 38);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
  }

  @Override
  public int hashCode() {
    return (y + z * 31) * 31 + x;
  }

  public static class MutableBlockPos extends BlockPos {
    public MutableBlockPos() {
      super(0, 0, 0);
    }

    public MutableBlockPos m_122178_(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
      return this;
    }
  }
}
