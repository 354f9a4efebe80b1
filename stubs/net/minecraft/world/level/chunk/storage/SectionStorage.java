/* Stand-in for Minecraft's SectionStorage: per-section data by section key; a stored empty Optional means known and empty. */
package net.minecraft.world.level.chunk.storage;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Optional;

public class SectionStorage<R> {
  private final Long2ObjectMap<Optional<R>> f_63774_ = new Long2ObjectOpenHashMap<>();

  public Optional<R> get(long key) {
    Optional<R> stored = f_63774_.get(key);
    return stored != null ? stored : Optional.empty();
  }

  /** Host side: an entry as the game reads it from a region file. */
  public void put(long key, Optional<R> value) {
    f_63774_.put(key, value);
  }

  public boolean contains(long key) {
    return f_63774_.containsKey(key);
  }
}
