/*
 * Exercises block and sky light around x and z of 40,000,000, where positions are read and written
 * through the IStorageExtreme view of a section storage. That view takes a section key plus a
 * 12-bit index inside the section. World is one object serving as chunk getter, every chunk and
 * block getter. Each test first has loadSections add and enable sections, then puts or removes
 * blocks, calls checkBlock and runs the engine's updates.
 */
package me.fenlator.borderremover;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import me.fenlator.borderremover.mixins.LightEngineAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.BlockLightEngine;
import net.minecraft.world.level.lighting.BlockLightSectionStorage;
import net.minecraft.world.level.lighting.LayerLightSectionStorage;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.lighting.SkyLightEngine;

import org.junit.jupiter.api.Test;

class LightTest {
  /** Beyond the packed BlockPos range; the first block of its section. */
  private static final int FAR = 40000000;

  /** A world of loaded chunks, air where no block was put. */
  private static class World implements LightChunkGetter, LightChunk {
    final Map<BlockPos, BlockState> blocks = new HashMap<>();

    /**
     * Returns this for every chunk, so every position, however far out, falls in a loaded chunk
     * backed by the one block map.
     */
    @Override
    public LightChunk m_6196_(int chunkX, int chunkZ) {
      return this;
    }

    @Override
    public BlockGetter m_7653_() {
      return this;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
      return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }
  }

  private final World world = new World();

  private static IStorageExtreme extreme(LayerLightSectionStorage storage) {
    return (IStorageExtreme) storage;
  }

  /**
   * Splits a block position into its section key and an index with y in bits 8-11, z in 4-7 and x
   * in 0-3. The shift floors, so for (FAR - 1, 64, FAR) the section x is FAR / 16 - 1 and the
   * index is 15.
   */
  private static int level(LayerLightSectionStorage storage, int x, int y, int z) {
    return extreme(storage).getStoredLevelExtreme(SectionPos.m_123209_(x >> 4, y >> 4, z >> 4), (y & 15) << 8 | (z & 15) << 4 | x & 15);
  }

  /** Sections round FAR, FAR from sectionY up to topSectionY, stored and with light on, as when their chunks load. */
  private static LayerLightSectionStorage loadSections(LightEngine engine, int sectionY, int topSectionY) {
    LayerLightSectionStorage storage = ((LightEngineAccessor) engine).getStorage();
    // A 3 by 3 block of section columns, so light crossing into a neighbour section, such as one
    // block below FAR in x, has a layer to land in.
    for (int x = -1; x <= 1; x++) {
      for (int z = -1; z <= 1; z++) {
        for (int y = sectionY; y <= topSectionY; y++) {
          long key = SectionPos.m_123209_((FAR >> 4) + x, y, (FAR >> 4) + z);
          storage.addSection(key, new DataLayer());
          storage.setLightEnabled(key, true);
        }
      }
    }
    return storage;
  }

  @Test
  void storedLevelInASectionWithNoLayer() {
    BlockLightSectionStorage storage = new BlockLightSectionStorage();
    long pos = BlockPos.asLong(100, 70, -200);
    assertEquals(0, storage.getStoredLevel(pos));
    storage.setStoredLevel(pos, 9);
    assertEquals(9, storage.getStoredLevel(pos));

    DataLayer queued = new DataLayer();
    // Block (16, 17, 18) lies in section (1, 1, 1) at local (0, 1, 2), so the write lands in the
    // layer queued under that key.
    storage.f_75735_.put(SectionPos.m_123209_(1, 1, 1), queued);
    storage.setStoredLevel(BlockPos.asLong(16, 17, 18), 4);
    assertEquals(4, queued.m_62560_(0, 1, 2));
  }

  @Test
  void extremeLevelsAreCopiedOnWriteOncePerSection() {
    BlockLightSectionStorage storage = new BlockLightSectionStorage();
    long section = SectionPos.m_123209_(FAR >> 4, 4, FAR >> 4);
    DataLayer original = new DataLayer();
    storage.addSection(section, original);
    // Index 1 << 8 | 2 << 4 | 15 is 0x12F, which is local x 15, y 1, z 2. The write goes to a copy
    // the storage now holds, leaving the added layer at 0.
    extreme(storage).setStoredLevelExtreme(section, 1 << 8 | 2 << 4 | 15, 11);
    DataLayer copy = storage.f_75732_.m_75532_(section);
    assertEquals(0, original.m_62560_(15, 1, 2));
    assertEquals(11, copy.m_62560_(15, 1, 2));
    assertEquals(11, extreme(storage).getStoredLevelExtreme(section, 0x12F));
    // A second write, at local x 0, goes into the same copy, so a section's layer is copied only
    // on its first write.
    extreme(storage).setStoredLevelExtreme(section, 0x120, 5);
    assertSame(copy, storage.f_75732_.m_75532_(section));
    assertEquals(5, copy.m_62560_(0, 1, 2));
    // The writes were at x 15 and x 0, the section's two x faces, with y 1. The set then holds the
    // section and both x neighbours, but not the section above.
    assertTrue(storage.f_75734_.contains(section));
    assertTrue(storage.f_75734_.contains(SectionPos.m_123186_(section, 1, 0, 0)));
    assertTrue(storage.f_75734_.contains(SectionPos.m_123186_(section, -1, 0, 0)));
    assertFalse(storage.f_75734_.contains(SectionPos.m_123186_(section, 0, 1, 0)));

    long empty = SectionPos.m_123186_(section, 0, -1, 0);
    assertEquals(0, extreme(storage).getStoredLevelExtreme(empty, 0));
    extreme(storage).setStoredLevelExtreme(empty, 0, 3);
    assertEquals(3, extreme(storage).getStoredLevelExtreme(empty, 0));
  }

  @Test
  void blockLightSpreadsAndIsRemovedBeyondThePackedRange() {
    BlockLightEngine engine = new BlockLightEngine(world);
    LayerLightSectionStorage storage = loadSections(engine, 4, 4);
    BlockPos source = new BlockPos(FAR, 64, FAR);
    world.blocks.put(source, new Block(14, false).m_49966_());
    world.blocks.put(new BlockPos(FAR, 64, FAR + 1), Blocks.f_50752_.m_49966_());
    engine.checkBlock(source);
    engine.checkBlock(new BlockPos(0, 64, 0));
    assertTrue(engine.runLightUpdates() > 2);
    assertEquals(14, level(storage, FAR, 64, FAR));
    // Levels fall by 1 per block: 14 at the source, 13 one block lower in x across the section
    // edge, and 12 two blocks higher in x.
    assertEquals(13, level(storage, FAR - 1, 64, FAR));
    assertEquals(12, level(storage, FAR + 2, 64, FAR));
    assertEquals(0, level(storage, FAR, 64, FAR + 1));

    world.blocks.remove(source);
    engine.checkBlock(source);
    engine.runLightUpdates();
    assertEquals(0, level(storage, FAR, 64, FAR));
    assertEquals(0, level(storage, FAR - 1, 64, FAR));
    assertEquals(0, level(storage, FAR + 2, 64, FAR));
  }

  @Test
  void skyLightComesDownTheColumnAndSpreadsBeyondThePackedRange() {
    SkyLightEngine engine = new SkyLightEngine(world);
    LayerLightSectionStorage storage = loadSections(engine, 0, 1);
    world.blocks.put(new BlockPos(FAR, 10, FAR), Blocks.f_50752_.m_49966_());
    // One check in the column lights it from the top down to the block at y 10. It gives 15 from y
    // 11 to 31, 0 in the block itself, and 14 one block over in x at y 20.
    engine.checkBlock(new BlockPos(FAR, 20, FAR));
    engine.runLightUpdates();
    for (int y = 11; y < 32; y++) {
      assertEquals(15, level(storage, FAR, y, FAR));
    }
    assertEquals(0, level(storage, FAR, 10, FAR));
    assertEquals(14, level(storage, FAR + 1, 20, FAR));

    // Under the column's lowest source: a block put there clears its light, and once gone the light comes back in.
    BlockPos covered = new BlockPos(FAR, 9, FAR);
    int coveredLevel = level(storage, FAR, 9, FAR);
    assertTrue(coveredLevel > 0);
    world.blocks.put(covered, Blocks.f_50752_.m_49966_());
    engine.checkBlock(covered);
    engine.runLightUpdates();
    assertEquals(0, level(storage, FAR, 9, FAR));
    world.blocks.remove(covered);
    engine.checkBlock(covered);
    engine.runLightUpdates();
    assertEquals(coveredLevel, level(storage, FAR, 9, FAR));

    long darkColumn = SectionPos.m_123209_((FAR >> 4) + 1, 0, FAR >> 4);
    storage.setLightEnabled(darkColumn, false);
    // Index 0x50F is local x 15, y 5, z 0 in that section, which is block (FAR + 31, 5, FAR). It
    // is given 9 while light there is off.
    extreme(storage).setStoredLevelExtreme(darkColumn, 0x50F, 9);
    engine.checkBlock(new BlockPos(FAR + 31, 5, FAR));
    engine.runLightUpdates();
    // After the update that cell reads 0, so the 9 written into the disabled section is not what
    // is read back.
    assertEquals(0, level(storage, FAR + 31, 5, FAR));
  }
}
