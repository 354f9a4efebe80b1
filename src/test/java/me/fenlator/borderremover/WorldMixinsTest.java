/*
 * Checks world classes as they behave with the mod loaded: the default border, clamped aquifer
 * indexing, section storage keys moved from an older layout, and brightness far out.
 */
package me.fenlator.borderremover;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.storage.SectionStorage;
import net.minecraft.world.level.levelgen.Aquifer;

import org.junit.jupiter.api.Test;

class WorldMixinsTest {
  @Test
  void newWorldBorderIsLifted() {
    WorldBorder border = new WorldBorder();
    assertEquals(2147483647, border.getAbsoluteMaxSize());
    assertEquals(4294000000.0, border.getSize());
    assertTrue(border.isWithinBounds(new BlockPos(2000000000, 64, -2000000000)));
  }

  @Test
  void aquiferIndexIsClampedIntoTheGrid() {
    Aquifer.FluidStatus[] statuses = new Aquifer.FluidStatus[4 * 3 * 5];
    for (int i = 0; i < statuses.length; i++) {
      statuses[i] = new Aquifer.FluidStatus(i);
    }
    Aquifer.NoiseBasedAquifer aquifer = new Aquifer.NoiseBasedAquifer(10, -2, 20, 4, 5, statuses);
    // Offsets from (10, -2, 20) are 1, 2 and 3, so with 4 across x and 5 across z the index is (2
    // * 5 + 3) * 4 + 1 = 53. Below the origin every offset clamps to 0, and (14, 1, 24) clamps to
    // (3, 2, 4), which is index 59, the last.
    assertSame(statuses[(2 * 5 + 3) * 4 + 1], aquifer.statusAt(11, 0, 23));
    assertSame(statuses[0], aquifer.statusAt(9, -3, 20));
    assertSame(statuses[59], aquifer.statusAt(14, 1, 24));
  }

  @Test
  void sectionStorageMovesEntriesFromTheOlderKeyLayout() {
    SectionStorage<String> storage = new SectionStorage<>();
    long key = SectionPos.m_123209_(1, 2, 3);
    // In the older layout x starts at bit 42, z at bit 20 and y sits in the low 20 bits, here for
    // section (1, 2, 3). The entry moves to the new key.
    long oldKey = 1L << 42 | 3L << 20 | 2;
    storage.put(oldKey, Optional.of("poi"));
    assertEquals(Optional.of("poi"), storage.get(key));
    assertTrue(storage.contains(key));
    assertFalse(storage.contains(oldKey));

    long emptyKey = SectionPos.m_123209_(-1, 4, 5);
    // 0x3fffff fills the 22-bit x field, an x of -1, for section (-1, 4, 5); an empty entry moves
    // too.
    long oldEmptyKey = 0x3fffffL << 42 | 5L << 20 | 4;
    storage.put(oldEmptyKey, Optional.empty());
    assertEquals(Optional.empty(), storage.get(emptyKey));
    assertTrue(storage.contains(emptyKey));
    assertFalse(storage.contains(oldEmptyKey));

    long sameInBothLayouts = SectionPos.m_123209_(0, 5, 0);
    storage.put(sameInBothLayouts, Optional.empty());
    assertEquals(Optional.empty(), storage.get(sameInBothLayouts));
    assertTrue(storage.contains(sameInBothLayouts));
  }

  @Test
  void brightnessBeyondThirtyMillionIsTheRawBrightness() {
    // The reader returns its raw value at x 40,000,000, so (10 & 15) - 3 = 7.
    LevelReader reader = (pos, darken) -> (pos.m_123342_() & 15) - darken;
    assertEquals(7, reader.m_46849_(new BlockPos(40000000, 10, -40000000), 3));
  }
}
