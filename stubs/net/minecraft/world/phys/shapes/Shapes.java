/* Stand-in for Minecraft's Shapes. */
package net.minecraft.world.phys.shapes;

public class Shapes {
  private static final VoxelShape EMPTY = new VoxelShape(false);
  private static final VoxelShape BLOCK = new VoxelShape(true);

  public static VoxelShape m_83040_() {
    return EMPTY;
  }

  public static VoxelShape block() {
    return BLOCK;
  }

  /** Two faces that meet block light when together they cover the whole face. */
  public static boolean m_83145_(VoxelShape first, VoxelShape second) {
    // True only if one face alone is full, unlike Minecraft's union of faces.
    return first.full || second.full;
  }
}
