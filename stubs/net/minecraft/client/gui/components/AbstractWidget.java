/* Stand-in for Minecraft's AbstractWidget: a widget's place, size and label. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable {
  /**
   * X is fixed here, while the game's widget also lets X be set, as this stub does only for Y.
   */
  private final int x;
  private int y;
  private final int width;
  private final int height;
  private final Component message;

  protected AbstractWidget(int x, int y, int width, int height, Component message) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.message = message;
  }

  public int m_252754_() {
    return x;
  }

  public int m_252907_() {
    return y;
  }

  public void m_253211_(int y) {
    this.y = y;
  }

  public int m_5711_() {
    return width;
  }

  public int m_93694_() {
    return height;
  }

  public Component getMessage() {
    return message;
  }
}
