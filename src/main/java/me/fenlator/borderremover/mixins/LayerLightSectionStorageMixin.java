/*
 * Adds head injections to getStoredLevel and setStoredLevel, and implements IStorageExtreme on
 * LayerLightSectionStorage. A read of a section with no layer returns 0. A write to a section
 * missing from f_75732_ first installs a layer, taken from f_75735_ or m_7667_. The extreme
 * accessors address a packed section key plus a local index. They read or write the layer
 * directly, and a write feeds the block's coordinates through SectionPos.m_194634_ into f_75734_.
 */
package me.fenlator.borderremover.mixins;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongSet;

import javax.annotation.Nullable;

import me.fenlator.borderremover.IStorageExtreme;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.lighting.DataLayerStorageMap;
import net.minecraft.world.level.lighting.LayerLightSectionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LayerLightSectionStorage.class)
public abstract class LayerLightSectionStorageMixin implements IStorageExtreme {
    @Shadow protected DataLayerStorageMap f_75732_;

    @Shadow protected LongSet f_75733_;

    @Shadow @Nullable protected abstract DataLayer m_75758_(long pSectionNodePos, boolean pCachedOnly);   

    @Shadow protected Long2ObjectMap<DataLayer> f_75735_;    

    @Shadow protected abstract DataLayer m_7667_(long pLevelPos);

    @Shadow protected LongSet f_75734_;    

    @Inject(
            method = "getStoredLevel",
            at = @At("HEAD"),
            cancellable = true
    )
    private void getStoredLevelSafe(long pLevelPos, CallbackInfoReturnable<Integer> cir) {
        // Layers are looked up per section, so the level position is reduced to its section key
        // first.
        long section = SectionPos.m_123235_(pLevelPos);
        DataLayer datalayer = this.m_75758_(section, true);
        if (datalayer == null) {
            // Setting a return value on a cancellable head injection skips the original method, so
            // a missing layer reads as 0. When a layer exists, the original runs unchanged.
            cir.setReturnValue(0);
        }
    }

    @Inject(
            method = "setStoredLevel",
            at = @At("HEAD"),
            cancellable = true
    )
    private void setStoredLevelSafe(long pLevelPos, int pLightLevel, CallbackInfo ci) {
        long section = SectionPos.m_123235_(pLevelPos);
        // A layer is installed only when f_75732_ lacks the section. A layer waiting in f_75735_
        // is preferred, and m_7667_ is the fallback.
        if (!this.f_75732_.m_75529_(section)) {
            DataLayer datalayer = this.f_75735_.get(section);
            if (datalayer == null) {
                datalayer = this.m_7667_(section);
            }

            this.f_75732_.m_75526_(section, datalayer);
            // The injection does not cancel, so the original setStoredLevel runs afterwards
            // against the layer now present.
            this.f_75733_.add(section);
        }
    }

    @Override
    public int getStoredLevelExtreme(long sectionPos, int index) {
        DataLayer datalayer = this.m_75758_(sectionPos, true);
        if (datalayer == null) {
            return 0;
        } else {
            // The index is decoded as x = bits 0-3, y = bits 8-11 and z = bits 4-7. For example,
            // 0x123 gives x=3, y=1, z=2.
            return datalayer.m_62560_(index & 15, index >> 8 & 15, index >> 4 & 15);
        }
    }

    @Override
    public void setStoredLevelExtreme(long sectionPos, int index, int val) {
        DataLayer datalayer;
        // add returns true only on the first write to this section. In that case the layer already
        // in f_75732_ is replaced by data.m_62569_() before writing, or the queued or fresh layer
        // is used.
        if (this.f_75733_.add(sectionPos)) {
            DataLayer data = this.f_75732_.m_75532_(sectionPos);
            if (data != null) {
                datalayer = data.m_62569_();
            } else {
                DataLayer queued = this.f_75735_.get(sectionPos);
                datalayer = queued != null ? queued : new DataLayer();
            }

            this.f_75732_.m_75526_(sectionPos, datalayer);
            this.f_75732_.m_75531_();
        } else {
            // The section is already in f_75733_, so the existing layer is reused. If the map has
            // none, the same queued-or-new fallback applies.
            datalayer = this.f_75732_.m_75532_(sectionPos);
            if (datalayer == null) {
                DataLayer queued = this.f_75735_.get(sectionPos);
                datalayer = queued != null ? queued : new DataLayer();
                this.f_75732_.m_75526_(sectionPos, datalayer);
                this.f_75732_.m_75531_();
            }
        }

        datalayer.m_62564_(index & 15, index >> 8 & 15, index >> 4 & 15, val);

        int sectionX = SectionPos.m_123213_(sectionPos);
        int sectionY = SectionPos.m_123225_(sectionPos);
        int sectionZ = SectionPos.m_123230_(sectionPos);

        // Block coordinates are m_123223_ of each section coordinate plus the local offsets
        // decoded from index.
        int blockX = SectionPos.m_123223_(sectionX) + (index & 15);
        int blockY = SectionPos.m_123223_(sectionY) + (index >> 8 & 15);
        int blockZ = SectionPos.m_123223_(sectionZ) + (index >> 4 & 15);

        SectionPos.m_194634_(blockX, blockY, blockZ, this.f_75734_::add);
    }

}
