/*
 * Adds a config button to the options screen after its init method returns. Buttons are gathered
 * from GridLayout children via IMixinGridWidget, or from the screen's renderables when no grid
 * exists. These buttons give the last position and a count of option buttons. The count's parity
 * decides where the new button goes, and clicking it opens ClientConfig's screen with this screen
 * as parent.
 */
package me.fenlator.borderremover.mixins.options;

import java.util.List;

import me.fenlator.borderremover.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OptionsScreen.class)
public abstract class MixinOptionsScreen implements IMixinScreen {

	/**
	 * Looks for the option buttons inside a grid layout first and falls back to
	 * the screen's own renderables, then places the config button after the last one.
	 */
    @Inject(method = "init", at = @At("RETURN"))
    private void init(CallbackInfo ci) {
        int lastX = 0;
        int lastY = 0;
        Button doneButton = null;
		int buttonCount = 0;

		// Stays null unless a GridLayout is found, which is what selects the fallback scan below.
		List<AbstractWidget> widgets = null;
		for (
				Renderable widget : this.getRenderables()
		) {
			if (widget instanceof GridLayout gridWidget) {
				widgets = ((IMixinGridWidget)gridWidget).getChildren();
				for (
						AbstractWidget clickableWidget : widgets
				) {
					if (clickableWidget instanceof Button button) {
						// A button whose m_5711_ is 200 is kept as doneButton; any other counts as
						// an option button, and the last one seen sets lastX and lastY.
						if (button.m_5711_() != 200) {
							lastX = button.m_252754_();
							lastY = button.m_252907_();
							buttonCount++;
						} else {
							doneButton = button;
						}
					}
				}
			}
		}

		if (widgets == null) {
			for (
					Renderable widget : this.getRenderables()
			) {
				if (widget instanceof Button button) {
					if (button.m_5711_() != 200) {
						lastX = button.m_252754_();
						lastY = button.m_252907_();
						buttonCount++;
					} else {
						doneButton = button;
					}
				}
			}
		}

        // Even count puts the new button 160 to the right of the last one. Odd count puts it 160
        // to the left, one row lower (done button's m_93694_ plus a 5 gap), and moves doneButton
        // down by that same amount. With the last button at (210, 100) and height 20, the new
        // button goes to (50, 125).
        if (buttonCount % 2 == 0) {
			lastX += 160;
        } else {
			lastX -= 160;
			lastY += doneButton.m_93694_() + 5;

			doneButton.m_253211_(doneButton.m_252907_() + doneButton.m_93694_() + 5);
        }

        this.callAddRenderableWidget(
                Button.m_253074_(
                    Component.m_237115_("text.autoconfig.borderremover.title"),
                    button -> Minecraft.m_91087_().m_91152_(ClientConfig.createConfigScreen((Screen)(Object)this))
                ).m_252987_(lastX, lastY, 150, 20).m_253136_()
        );
    }
}
