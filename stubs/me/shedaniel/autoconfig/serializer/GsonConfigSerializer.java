/* Stand-in for AutoConfig's GsonConfigSerializer: the config as JSON in config/<name>.json, a new one when there is none. */
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.annotation.Config;

public class GsonConfigSerializer<T> implements ConfigSerializer<T> {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private final Path file;
  private final Class<T> configClass;

  public GsonConfigSerializer(Config definition, Class<T> configClass) {
    this.file = Path.of("config", definition.name() + ".json");
    this.configClass = configClass;
  }

  @Override
  public void serialize(T config) {
    try {
      Files.createDirectories(file.getParent());
      Files.writeString(file, GSON.toJson(config));
    } catch (IOException e) {
      // AutoConfig's Gson serializer reports a failed write as a SerializationException, not an
      // UncheckedIOException.
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public T deserialize() {
    try {
      return Files.exists(file) ? GSON.fromJson(Files.readString(file), configClass) : configClass.getConstructor().newInstance();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
