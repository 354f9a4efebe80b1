/* Stand-in for Minecraft's Screen: its title, size and the widgets it draws, laid out anew by init. */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen {
  public final Component title;
  private final List<Renderable> renderables = new ArrayList<>();
  protected int width;
  protected int height;

  protected Screen(Component title) {
    this.title = title;
  }

  /**
   * The game also keeps the Minecraft instance and its font on the screen, and this stub keeps
   * neither.
   */
  public void init(Minecraft minecraft, int width, int height) {
    this.width = width;
    this.height = height;
    renderables.clear();
    init();
  }

  protected void init() {}

  protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
    renderables.add(widget);
    return widget;
  }
}
