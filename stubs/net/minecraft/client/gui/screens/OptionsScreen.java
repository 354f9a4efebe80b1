/*
 * Stand-in for Minecraft's options screen, laid out as the game does: the FOV slider and eleven buttons in
 * two columns, each widget added on its own, and Done under them.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
  private static final String[] BUTTONS = {"options.online", "options.skinCustomisation", "options.sounds", "options.video",
      "options.controls", "options.language", "options.chat.title", "options.resourcepack", "options.accessibility.title",
      "options.telemetry", "options.credits_and_attribution"};

  private final Screen lastScreen;

  public OptionsScreen(Screen lastScreen) {
    super(Component.m_237115_("options.title"));
    this.lastScreen = lastScreen;
  }

  @Override
  protected void init() {
    int left = width / 2 - 155;
    int top = height / 6 - 12;
    // This is a bare widget here, not the FOV slider that the game builds from its option.
    addRenderableWidget(new AbstractWidget(left, top, 150, 20, Component.m_237115_("options.fov")) {});
    for (int cell = 1; cell <= BUTTONS.length; cell++) {
      // These buttons do nothing when pressed here, while in the game each one opens its own
      // screen.
      addRenderableWidget(Button.m_253074_(Component.m_237115_(BUTTONS[cell - 1]), button -> {})
          .m_252987_(left + cell % 2 * 160, top + cell / 2 * 24, 150, 20).m_253136_());
    }
    addRenderableWidget(Button.m_253074_(Component.m_237115_("gui.done"), button -> Minecraft.m_91087_().m_91152_(lastScreen))
        .m_252987_(width / 2 - 100, top + 6 * 24, 200, 20).m_253136_());
  }
}
