/*
 * Stand-in for Minecraft's LayerLightSectionStorage: the light layers of the stored sections, the columns whose
 * light is on, and the game's own getStoredLevel / setStoredLevel, which assume that the section has a layer.
 */
package net.minecraft.world.level.lighting;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;

public abstract class LayerLightSectionStorage {
  public DataLayerStorageMap f_75732_ = new DataLayerStorageMap();
  public LongSet f_75733_ = new LongOpenHashSet();
  public LongSet f_75734_ = new LongOpenHashSet();
  public Long2ObjectMap<DataLayer> f_75735_ = new Long2ObjectOpenHashMap<>();
  private final LongSet columnsWithLight = new LongOpenHashSet();

  protected DataLayer m_75758_(long key, boolean cachedOnly) {
    // The flag is ignored here. The game reads the updating layers when it is true and the visible
    // layers when it is false, but this stub keeps only one map.
    return f_75732_.m_75532_(key);
  }

  protected DataLayer m_7667_(long key) {
    return new DataLayer();
  }

  public boolean m_75791_(long key) {
    return m_75758_(key, true) != null;
  }

  public boolean m_284382_(long key) {
    return columnsWithLight.contains(column(key));
  }

  public int getStoredLevel(long pos) {
    DataLayer layer = m_75758_(SectionPos.m_123235_(pos), true);
    return layer.m_62560_(BlockPos.getX(pos) & 15, BlockPos.getY(pos) & 15, BlockPos.getZ(pos) & 15);
  }

  public void setStoredLevel(long pos, int level) {
    long key = SectionPos.m_123235_(pos);
    if (f_75733_.add(key)) {
      f_75732_.m_75526_(key, f_75732_.m_75532_(key).m_62569_());
    }
    m_75758_(key, true).m_62564_(BlockPos.getX(pos) & 15, BlockPos.getY(pos) & 15, BlockPos.getZ(pos) & 15, level);
    SectionPos.m_194634_(BlockPos.getX(pos), BlockPos.getY(pos), BlockPos.getZ(pos), f_75734_::add);
  }

  /** Host side: a section gets its layer when its chunk loads. */
  public void addSection(long key, DataLayer layer) {
    f_75732_.m_75526_(key, layer);
  }

  /** Host side: turns light on or off for the column of sections that holds the given one. */
  public void setLightEnabled(long key, boolean enabled) {
    if (enabled) {
      columnsWithLight.add(column(key));
    } else {
      columnsWithLight.remove(column(key));
    }
  }

  private static long column(long key) {
    return SectionPos.m_123209_(SectionPos.m_123213_(key), 0, SectionPos.m_123230_(key));
  }
}
