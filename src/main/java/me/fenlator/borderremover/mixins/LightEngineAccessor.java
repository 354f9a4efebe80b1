/*
 * Mixin accessor that exposes a LightEngine's private storage and chunkSource fields to code that
 * casts the engine to this interface, as LightTest does to reach the section storage.
 */
package me.fenlator.borderremover.mixins;

import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.LayerLightSectionStorage;
import net.minecraft.world.level.lighting.LightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LightEngine.class)
public interface LightEngineAccessor {
    @Accessor("storage")
    LayerLightSectionStorage getStorage();

    @Accessor("chunkSource")
    LightChunkGetter getChunkSource();
}
