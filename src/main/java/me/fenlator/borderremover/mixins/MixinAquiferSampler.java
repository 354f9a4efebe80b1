/*
 * Replaces the NoiseBasedAquifer index method with a row-major offset from the stored origin
 * f_158002_..f_158004_, clamped to the bounds of f_157998_.
 */
package me.fenlator.borderremover.mixins;

import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Aquifer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(Aquifer.NoiseBasedAquifer.class)
public abstract class MixinAquiferSampler {
  @Shadow
  @Final
  protected int f_158002_;

  @Shadow
  @Final
  protected int f_158003_;

  @Shadow
  @Final
  protected int f_158004_;

  @Shadow
  @Final
  protected Aquifer.FluidStatus[] f_157998_;

  @Shadow
  @Final
  protected int f_158005_;

  @Shadow
  @Final
  protected int f_158006_;

  // Clamp the computed index so it never falls outside the status array
  @Overwrite
  protected int m_158027_(int x, int y, int z) {
    int dx = x - this.f_158002_;
    int dy = y - this.f_158003_;
    int dz = z - this.f_158004_;
    // Example: dx=1, dy=3, dz=2, f_158006_=4 and f_158005_=5 gives (3*4+2)*5+1 = 71.
    int index = (dy * this.f_158006_ + dz) * this.f_158005_ + dx;
    // A negative result becomes 0, and a result past the end becomes length-1.
    return Mth.m_14045_(index, 0, this.f_157998_.length - 1);
  }
}
