/*
 * Registers the config and shows a fresh options screen so its widgets get built. Through
 * IMixinScreen it checks that a Border Remover button comes after Done, sits under the last option
 * button, and opens the config screen with the options screen as parent.
 */
package me.fenlator.borderremover;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import me.fenlator.borderremover.config.Config;
import me.fenlator.borderremover.mixins.options.IMixinScreen;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.OptionsScreen;

import org.junit.jupiter.api.Test;

class OptionsScreenTest {
  @Test
  void optionsScreenGetsAButtonThatOpensTheConfigScreen() {
    Config.register();
    OptionsScreen options = new OptionsScreen(null);
    Minecraft.m_91087_().m_91152_(options);
    List<Renderable> widgets = ((IMixinScreen) options).getRenderables();
    assertEquals(14, widgets.size());
    Button lastOption = (Button) widgets.get(11);
    Button done = (Button) widgets.get(12);
    Button config = (Button) widgets.get(13);
    assertEquals("Border Remover", config.getMessage().getString());
    // With a screen width of 854 the expected x is 427 - 155 = 272.
    assertEquals(854 / 2 - 155, config.m_252754_());
    assertEquals(lastOption.m_252907_() + 25, config.m_252907_());
    assertEquals(150, config.m_5711_());
    assertEquals(20, config.m_93694_());
    // 480 / 6 - 12 + 6 * 24 + 25 is 237; the extra 25 is the same step the new button sits below
    // the last option.
    assertEquals(480 / 6 - 12 + 6 * 24 + 25, done.m_252907_());

    config.onPress();
    assertSame(options, ((AutoConfig.ConfigScreen) Minecraft.m_91087_().screen).parent);
  }
}
