/* Stand-in for Minecraft's WorldBorder: the game's default border, a static square round 0,0. */
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
  int f_61913_ = 29999984;
  private BorderExtent f_61914_ = new StaticBorderExtent(59999968);

  public double getSize() {
    return f_61914_.getSize();
  }

  public int getAbsoluteMaxSize() {
    return f_61913_;
  }

  public boolean isWithinBounds(BlockPos pos) {
    return pos.m_123341_() >= f_61914_.getMin() && pos.m_123341_() < f_61914_.getMax()
        && pos.m_123343_() >= f_61914_.getMin() && pos.m_123343_() < f_61914_.getMax();
  }

  public interface BorderExtent {
    double getSize();

    double getMin();

    double getMax();
  }

  public class StaticBorderExtent implements BorderExtent {
    private final double size;

    public StaticBorderExtent(double size) {
      this.size = size;
    }

    @Override
    public double getSize() {
      return size;
    }

    /** As in the game, the border's edges stay within the absolute max size. */
    @Override
    public double getMin() {
      return Math.max(-size / 2, -f_61913_);
    }

    @Override
    public double getMax() {
      return Math.min(size / 2, f_61913_);
    }
  }
}
