/* Stand-in for AutoConfig's ConfigSerializer: writes and reads a config. */
package me.shedaniel.autoconfig.serializer;

import me.shedaniel.autoconfig.annotation.Config;

/**
 * Unlike AutoConfig's serializer, neither method here declares the checked SerializationException.
 */
public interface ConfigSerializer<T> {
  void serialize(T config);

  T deserialize();

  interface Factory<T> {
    ConfigSerializer<T> create(Config definition, Class<T> configClass);
  }
}
