/* Stand-in for Minecraft's DataLayerStorageMap: the light layer of each stored section, by section key. */
package net.minecraft.world.level.lighting;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.chunk.DataLayer;

public class DataLayerStorageMap {
  final Long2ObjectOpenHashMap<DataLayer> layers = new Long2ObjectOpenHashMap<>();

  public boolean m_75529_(long key) {
    return layers.containsKey(key);
  }

  public DataLayer m_75532_(long key) {
    return layers.get(key);
  }

  public void m_75526_(long key, DataLayer layer) {
    layers.put(key, layer);
  }

  /** The game forgets its last lookups here; this map keeps none. */
  public void m_75531_() {}
}
