/*
 * Mixin invoker that lets code holding a SkyLightEngine call its private getLowestSourceY and
 * updateSourcesInColumn by casting the engine to this interface.
 */
package me.fenlator.borderremover.mixins;

import net.minecraft.world.level.lighting.SkyLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SkyLightEngine.class)
public interface SkyLightEngineAccessor {
    @Invoker("getLowestSourceY")
    int invokeGetLowestSourceY(int x, int z, int defaultY);

    @Invoker("updateSourcesInColumn")
    void invokeUpdateSourcesInColumn(int x, int z, int lowestY);
}
