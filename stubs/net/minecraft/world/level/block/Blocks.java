/* Stand-in for Minecraft's Blocks: the two that the mod names. */
package net.minecraft.world.level.block;

public class Blocks {
  public static final Block f_50016_ = new Block(0, false);
  public static final Block f_50752_ = new Block(0, true);
}
