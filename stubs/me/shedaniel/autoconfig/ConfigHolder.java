/* Stand-in for AutoConfig's ConfigHolder: a registered config, read or made new at registration and written back. */
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public class ConfigHolder<T> {
  final String name;
  private final ConfigSerializer<T> serializer;
  private final T config;

  ConfigHolder(String name, ConfigSerializer<T> serializer) {
    this.name = name;
    this.serializer = serializer;
    this.config = serializer.deserialize();
    save();
  }

  public T getConfig() {
    return config;
  }

  public void save() {
    serializer.serialize(config);
  }
}
