/* Stand-in for Minecraft's BlockLightEngine. */
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.chunk.LightChunkGetter;

public class BlockLightEngine extends LightEngine {
  public BlockLightEngine(LightChunkGetter chunkSource) {
    super(chunkSource, new BlockLightSectionStorage());
  }
}
