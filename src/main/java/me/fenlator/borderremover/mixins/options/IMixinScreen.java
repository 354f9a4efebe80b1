/*
 * Mixin accessor and invoker for Screen: it reads the screen's renderables list and calls its
 * protected addRenderableWidget, which returns the widget passed in. OptionsScreenTest reads that
 * list to find the added button.
 */
package me.fenlator.borderremover.mixins.options;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface IMixinScreen {

	@Accessor("renderables")
	List<Renderable> getRenderables();

	@Invoker("addRenderableWidget")
	<T extends AbstractWidget> T callAddRenderableWidget(T widget);
}
