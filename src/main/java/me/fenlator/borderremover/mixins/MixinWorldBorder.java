/*
 * Runs at the end of every WorldBorder constructor. It sets f_61913_ to Integer.MAX_VALUE and
 * replaces the extent with a static one of MAX_SIZE.
 */
package me.fenlator.borderremover.mixins;

import net.minecraft.world.level.border.WorldBorder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldBorder.class)
public abstract class MixinWorldBorder
{
	@Shadow int f_61913_;
	@Shadow private WorldBorder.BorderExtent f_61914_;

	@Unique private static final double MAX_SIZE = 4294000000.0;

	// Replace the default extent with a fixed, very large border
	@Inject(method = "<init>", at = @At(value = "RETURN"))
	private void handleConstructor(CallbackInfo info) {
		this.f_61913_ = Integer.MAX_VALUE;

		// The cast through Object is needed because the mixin class is not a WorldBorder at
		// compile time, and the inner StaticBorderExtent needs an outer instance.
		this.f_61914_ = ((WorldBorder) (Object) this).new StaticBorderExtent(MAX_SIZE);
	}
}
