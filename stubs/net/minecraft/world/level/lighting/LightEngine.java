/*
 * Stand-in for Minecraft's LightEngine. The game's own propagation for positions inside the packed BlockPos
 * range is not rebuilt: runLightUpdates only counts the checks made since the last run.
 */
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.chunk.LightChunkGetter;

public abstract class LightEngine {
  private final BlockPos.MutableBlockPos f_283920_ = new BlockPos.MutableBlockPos();
  protected final LightChunkGetter chunkSource;
  protected final LayerLightSectionStorage storage;
  private int blockChecks;

  protected LightEngine(LightChunkGetter chunkSource, LayerLightSectionStorage storage) {
    this.chunkSource = chunkSource;
    this.storage = storage;
  }

  public void checkBlock(BlockPos pos) {
    blockChecks++;
  }

  public int runLightUpdates() {
    int count = blockChecks;
    blockChecks = 0;
    return count;
  }

  /**
   * A queued light step in 12 bits: the level in bits 0-3, a flag per direction to spread in (bits 4-9),
   * from an empty shape (bit 10) and from emission (bit 11).
   */
  public static class QueueEntry {
    private static final long ALL_DIRECTIONS = 0b111111 << 4;
    private static final long FROM_EMPTY_SHAPE = 1 << 10;
    private static final long FROM_EMISSION = 1 << 11;

    private static long direction(Direction direction) {
      return 1L << 4 + direction.ordinal();
    }

    private static long withLevel(int level, boolean fromEmptyShape, long directions) {
      return level & 15 | directions | (fromEmptyShape ? FROM_EMPTY_SHAPE : 0);
    }

    public static long m_284290_(int level) {
      return withLevel(level, false, ALL_DIRECTIONS);
    }

    public static long m_284546_(int level, Direction skipped) {
      return withLevel(level, false, ALL_DIRECTIONS & ~direction(skipped));
    }

    public static long m_284185_(int level, boolean fromEmptyShape) {
      return withLevel(level, fromEmptyShape, ALL_DIRECTIONS) | FROM_EMISSION;
    }

    public static long m_284188_(int level, boolean fromEmptyShape, Direction skipped) {
      return withLevel(level, fromEmptyShape, ALL_DIRECTIONS & ~direction(skipped));
    }

    public static long m_284128_(int level, boolean fromEmptyShape, Direction only) {
      return withLevel(level, fromEmptyShape, direction(only));
    }

    public static int m_284170_(long entry) {
      return (int) (entry & 15);
    }

    public static boolean m_284312_(long entry) {
      return (entry & FROM_EMISSION) != 0;
    }

    public static boolean m_284390_(long entry) {
      return (entry & FROM_EMPTY_SHAPE) != 0;
    }

    public static boolean m_284416_(long entry, Direction direction) {
      return (entry & direction(direction)) != 0;
    }
  }
}
