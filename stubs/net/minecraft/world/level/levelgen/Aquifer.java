/* Stand-in for Minecraft's Aquifer: the noise-based aquifer's grid of fluid statuses, one per grid cell. */
package net.minecraft.world.level.levelgen;

public interface Aquifer {
  class NoiseBasedAquifer implements Aquifer {
    protected final FluidStatus[] f_157998_;
    protected final int f_158002_;
    protected final int f_158003_;
    protected final int f_158004_;
    protected final int f_158005_;
    protected final int f_158006_;

    public NoiseBasedAquifer(int minGridX, int minGridY, int minGridZ, int gridSizeX, int gridSizeZ, FluidStatus[] statuses) {
      f_158002_ = minGridX;
      f_158003_ = minGridY;
      f_158004_ = minGridZ;
      f_158005_ = gridSizeX;
      f_158006_ = gridSizeZ;
      f_157998_ = statuses;
    }

    protected int m_158027_(int gridX, int gridY, int gridZ) {
      return ((gridY - f_158003_) * f_158006_ + gridZ - f_158004_) * f_158005_ + gridX - f_158002_;
    }

    /** The game's lookup of a grid position's status, as its fluid computation does it. */
    public FluidStatus statusAt(int gridX, int gridY, int gridZ) {
      return f_157998_[m_158027_(gridX, gridY, gridZ)];
    }
  }

  final class FluidStatus {
    public final int fluidLevel;

    public FluidStatus(int fluidLevel) {
      this.fluidLevel = fluidLevel;
    }
  }
}
