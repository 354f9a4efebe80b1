/* Stand-in for Minecraft's BlockState: the light-related properties of its block. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
  private final Block block;

  public BlockState(Block block) {
    this.block = block;
  }

  public boolean m_60815_() {
    return block.solid;
  }

  /** Only blocks with partial shapes (slabs, stairs) use their shape for light; these blocks are full cubes. */
  public boolean m_60787_() {
    return false;
  }

  public int getLightEmission(BlockGetter level, BlockPos pos) {
    return block.lightEmission;
  }

  public int m_60739_(BlockGetter level, BlockPos pos) {
    return block.solid ? 15 : 0;
  }

  public VoxelShape m_60655_(BlockGetter level, BlockPos pos, Direction direction) {
    return block.solid ? Shapes.block() : Shapes.m_83040_();
  }
}
