/* Stand-in for Minecraft's client: the one instance, the screen it shows and its window size. */
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
  private static final Minecraft INSTANCE = new Minecraft();
  public Screen screen;

  public static Minecraft m_91087_() {
    return INSTANCE;
  }

  public void m_91152_(Screen screen) {
    this.screen = screen;
    if (screen != null) {
      // This stub always lays the screen out at 854x480, while the game passes the window's
      // GUI-scaled size.
      screen.init(this, 854, 480);
    }
  }
}
