/*
 * After SectionStorage.get yields an empty Optional, the key is re-encoded in a 22/22/20-bit
 * layout and f_63774_ is checked under that key. On a hit, the entry is moved to the requested key
 * and returned, so later lookups find it directly.
 */
package me.fenlator.borderremover.mixins;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.Optional;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.storage.SectionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SectionStorage.class)
public abstract class MixinSectionStorage<R> {

    @Shadow private Long2ObjectMap<Optional<R>> f_63774_;

    @Inject(at = @At(value = "RETURN"), method = "get", cancellable = true)
    private void tryOldKeyOnMiss(long packed, CallbackInfoReturnable<Optional<R>> info) {
        Optional<R> optional = info.getReturnValue();
        if (!optional.isPresent()) {
            long oldKey = toOldPacking(packed);
            // Skipped when both encodings are equal, because put followed by remove on the same
            // key would delete the entry.
            if (oldKey != packed) {
                Optional<R> oldResult = this.f_63774_.get(oldKey);
                // Only a null (absent key) is rejected, so an empty Optional stored under the old
                // key is still moved.
                if (oldResult != null) {
                    // Move the entry from the old key to the new key
                    this.f_63774_.put(packed, oldResult);
                    this.f_63774_.remove(oldKey);
                    info.setReturnValue(oldResult);
                }
            }
        }
    }

    private static long toOldPacking(long packed) {
        int x = SectionPos.m_123213_(packed);
        int y = SectionPos.m_123225_(packed);
        int z = SectionPos.m_123230_(packed);
        // x fills bits 42-63, z bits 20-41 and y bits 0-19. The masks stop sign extension of
        // negative coordinates from overwriting other fields, so x=-1 sets all 22 top bits.
        long packedOld = ((long) x & 0x3fffffL) << 42;
        packedOld |= ((long) z & 0x3fffffL) << 20;
        packedOld |= (long) y & 0xfffffL;

        return packedOld;
    }
    
}
