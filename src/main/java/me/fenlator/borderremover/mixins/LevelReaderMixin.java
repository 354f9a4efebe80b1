/*
 * Overwrites LevelReader's default method m_46849_ so that it simply returns m_45524_ called with
 * the same position and amount.
 */
package me.fenlator.borderremover.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(LevelReader.class)
public interface LevelReaderMixin {

    @Overwrite
    default int m_46849_(BlockPos pPos, int pAmount) {
        return ((LevelReader) this).m_45524_(pPos, pAmount);
    }
}
