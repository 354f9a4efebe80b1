/*
 * Registers this class with AutoConfig under the name borderremover, stored as JSON through Gson,
 * then keeps the held object in INSTANCE, which stays null until register has run.
 */
package me.fenlator.borderremover.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

@me.shedaniel.autoconfig.annotation.Config(name = "borderremover")
public class Config implements ConfigData {

  public static Config INSTANCE;

  public static void register() {
    AutoConfig.register(Config.class, GsonConfigSerializer::new);
    INSTANCE = AutoConfig.getConfigHolder(Config.class).getConfig();
  }
}
