/* Stand-in for Minecraft's Block: a full cube that is solid or not, and the light it gives. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
  public final int lightEmission;
  public final boolean solid;
  private final BlockState defaultState = new BlockState(this);

  public Block(int lightEmission, boolean solid) {
    this.lightEmission = lightEmission;
    this.solid = solid;
  }

  public BlockState m_49966_() {
    return defaultState;
  }
}
