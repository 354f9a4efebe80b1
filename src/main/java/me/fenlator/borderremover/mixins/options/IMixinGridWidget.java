/*
 * Accessor for GridLayout's children list, letting the options screen mixin walk the buttons held
 * inside a grid layout.
 */
package me.fenlator.borderremover.mixins.options;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.layouts.GridLayout;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GridLayout.class)
public interface IMixinGridWidget {

	@Accessor("children")
	List<AbstractWidget> getChildren();
}
