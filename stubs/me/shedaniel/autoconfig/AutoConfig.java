/* Stand-in for AutoConfig: registered configs by class, and the screen it builds for one. */
package me.shedaniel.autoconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AutoConfig {
  private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

  public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
    Config definition = configClass.getAnnotation(Config.class);
    ConfigHolder<T> holder = new ConfigHolder<>(definition.name(), factory.create(definition, configClass));
    // Registering a class again replaces its holder here, while AutoConfig throws when a config
    // class is registered twice.
    HOLDERS.put(configClass, holder);
    return holder;
  }

  @SuppressWarnings("unchecked")
  public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
    return (ConfigHolder<T>) HOLDERS.get(configClass);
  }

  public static <T extends ConfigData> Supplier<Screen> getConfigScreen(Class<T> configClass, Screen parent) {
    ConfigHolder<T> holder = getConfigHolder(configClass);
    return () -> new ConfigScreen(holder, parent);
  }

  /** The generated screen: titled by text.autoconfig.<name>.title; closing it saves the config and shows the parent. */
  public static class ConfigScreen extends Screen {
    private final ConfigHolder<?> holder;
    public final Screen parent;

    ConfigScreen(ConfigHolder<?> holder, Screen parent) {
      super(Component.m_237115_("text.autoconfig." + holder.name + ".title"));
      this.holder = holder;
      this.parent = parent;
    }

    public void onClose() {
      holder.save();
      Minecraft.m_91087_().m_91152_(parent);
    }
  }
}
