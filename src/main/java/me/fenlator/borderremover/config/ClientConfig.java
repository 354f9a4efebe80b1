/*
 * Builds a new AutoConfig screen for Config over the given parent screen, so Config must already
 * be registered with AutoConfig.
 */
package me.fenlator.borderremover.config;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.gui.screens.Screen;

public class ClientConfig {

  public static Screen createConfigScreen(Screen parent) {
    return AutoConfig.getConfigScreen(Config.class, parent).get();
  }
}
