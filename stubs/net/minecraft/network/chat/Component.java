/* Stand-in for Minecraft's Component: a translatable text, shown through the en_us lang files in the class path's folders. */
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class Component {
  private static Map<String, String> language;
  private final String key;

  private Component(String key) {
    this.key = key;
  }

  public static Component m_237115_(String key) {
    return new Component(key);
  }

  /** The text in the lang files; an unknown key shows as itself. */
  public String getString() {
    return language().getOrDefault(key, key);
  }

  private static synchronized Map<String, String> language() {
    if (language == null) {
      language = new HashMap<>();
      try {
        for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
          // Lang files inside jars are skipped, so their keys show as themselves. The game reads
          // every loaded resource pack, jars included.
          if (!assets.getProtocol().equals("file")) {
            continue;
          }
          try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
            for (Path lang : (Iterable<Path>) namespaces.map(namespace -> namespace.resolve("lang/en_us.json"))::iterator) {
              if (Files.exists(lang)) {
                language.putAll(new Gson().<Map<String, String>>fromJson(Files.readString(lang), new TypeToken<Map<String, String>>() {}.getType()));
              }
            }
          }
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      } catch (URISyntaxException e) {
        throw new IllegalStateException(e);
      }
    }
    return language;
  }
}
