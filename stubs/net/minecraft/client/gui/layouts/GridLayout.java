/* Stand-in for Minecraft's GridLayout: widgets laid out in rows and columns. */
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;

public class GridLayout {
  /**
   * The game's GridLayout adds, arranges and visits its children, and this stub has no methods.
   */
  private final List<AbstractWidget> children = new ArrayList<>();
}
