/* Stand-in for Minecraft's VoxelShape: a face is either covered whole or not at all. */
package net.minecraft.world.phys.shapes;

public class VoxelShape {
  final boolean full;

  VoxelShape(boolean full) {
    this.full = full;
  }
}
