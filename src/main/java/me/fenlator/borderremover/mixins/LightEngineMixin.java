/*
 * Runs a second light path for positions whose X or Z lies outside the packed BlockPos range.
 * checkBlock is cut off at HEAD for such positions, which are stored per section as 12-bit local
 * offsets. After runLightUpdates returns, the stored nodes are checked, then the decrease queue is
 * drained, then the increase queue, and that work count is added to the engine's own result. Each
 * queue holds pairs of longs: a section key, then a queue entry whose low 12 bits hold the entry
 * and bits 12-23 the local offset. Levels live in the engine's storage through IStorageExtreme,
 * and the shared scratch position f_283920_ is overwritten by most helpers.
 */
package me.fenlator.borderremover.mixins;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntListIterator;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import me.fenlator.borderremover.IStorageExtreme;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.BlockLightEngine;
import net.minecraft.world.level.lighting.BlockLightSectionStorage;
import net.minecraft.world.level.lighting.LayerLightSectionStorage;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.lighting.SkyLightEngine;
import net.minecraft.world.level.lighting.SkyLightSectionStorage;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * LightEngineMixin - Mixin for VANILLA light engine classes
 * 
 * This handler is for extreme nodes whose X or Z lies outside the
 * vanilla BlockPos packing range. Such positions are kept per section
 * with a local offset and propagated through separate queues.
 */
@Mixin(LightEngine.class)
public abstract class LightEngineMixin {
    /**
     * Scratch position shared by every helper here; getState, getOpacity and the shape calls read
     * it, and propagateFromEmptySectionsExtreme reads its Y, so each caller must set it right
     * before use.
     */
    @Final
    @Shadow
    private BlockPos.MutableBlockPos f_283920_;
    
    // Separate queues for extreme (long-distance) nodes
    @Unique
    private final LongArrayFIFOQueue borderRemover$increaseExtremeQueue = new LongArrayFIFOQueue();
    /**
     * Like the increase queue, filled only through the enqueue helpers, which always add a section
     * key followed by a packed entry, so the drain loops can safely dequeue two longs per node.
     */
    @Unique
    private final LongArrayFIFOQueue borderRemover$decreaseExtremeQueue = new LongArrayFIFOQueue();
    
    // Storage for extreme block positions (by section)
    @Unique
    private final Long2ObjectOpenHashMap<IntArrayList> borderRemover$extremeBlockNodes = new Long2ObjectOpenHashMap<>();
    
    // Constants
    @Unique
    private static final long PULL_LIGHT_IN_ENTRY = LightEngine.QueueEntry.m_284290_(1);
    /**
     * Neighbor visiting order for both propagation loops; each loop still skips directions the
     * queue entry does not allow.
     */
    @Unique
    private static final Direction[] PROPAGATION_DIRECTIONS = Direction.values();
    
    // True when the state's shape is treated as empty for light occlusion
    @Unique
    private static boolean borderremover$isEmptyShape(BlockState state) {
        // True when either state check is false; the result sets the shape flag of new increase
        // entries and makes shapeOccludesExtreme use Shapes.m_83040_ instead of the state's face
        // shape.
        return !state.m_60815_() || !state.m_60787_();
    }
    
    /**
     * Built once from the same factory as PULL_LIGHT_IN_ENTRY with level 15; these three sky
     * entries are queued only by checkExtremeSkyNode for a position at or above the column's
     * lowest source.
     */
    @Unique
    private static final long REMOVE_TOP_SKY_SOURCE_ENTRY = LightEngine.QueueEntry.m_284290_(15);
    @Unique
    private static final long REMOVE_SKY_SOURCE_ENTRY = LightEngine.QueueEntry.m_284546_(15, Direction.UP);
    @Unique
    private static final long ADD_SKY_SOURCE_ENTRY = LightEngine.QueueEntry.m_284188_(15, false, Direction.UP);
    
    // Vanilla BlockPos range constants
    @Unique
    private static final int borderremover$BLOCKPOS_MAX = 0x1FFFFFF;
    /**
     * Together with the max this is the signed 26-bit range -33554432..33554431, so X = 33554431
     * is handled normally while X = 33554432 or -33554433 is extreme.
     */
    @Unique
    private static final int borderremover$BLOCKPOS_MIN = -0x2000000;
    
    // Accessors for the engine's storage and chunk source
    @Unique
    private LayerLightSectionStorage borderremover$storage() {
        // Works only because LightEngineAccessor is applied to this same class, so the cast of
        // this always succeeds at runtime.
        return ((LightEngineAccessor) this).getStorage();
    }
    
    @Unique
    private LightChunkGetter borderremover$chunkSource() {
        return ((LightEngineAccessor) this).getChunkSource();
    }
    
    @Unique
    private static boolean borderremover$isExtremeBlock(int x, int z) {
        // Y is never checked; only X or Z beyond the range diverts a position, e.g. (40000000, 64,
        // 0) is extreme while (0, 40000000, 0) is not.
        return x < borderremover$BLOCKPOS_MIN || x > borderremover$BLOCKPOS_MAX 
            || z < borderremover$BLOCKPOS_MIN || z > borderremover$BLOCKPOS_MAX;
    }
    
    /**
     * Packs a position inside a 16x16x16 section as y<<8 | z<<4 | x, a value from 0 to 4095; e.g.
     * local (3, 5, 7) gives 1280 + 112 + 3 = 1395. Masking keeps stray high bits out of the other
     * fields.
     */
    @Unique
    private static int borderremover$encodeOffset(int localX, int localY, int localZ) {
        // localX: 0-15, localY: 0-15, localZ: 0-15
        return (localY & 0xF) << 8 | (localZ & 0xF) << 4 | (localX & 0xF);
    }
    
    /**
     * Inverse of encodeOffset for the low field; 1395 & 0xF gives 3.
     */
    @Unique
    private static int borderremover$decodeX(int offset) {
        return offset & 0xF;
    }
    
    @Unique
    private static int borderremover$decodeY(int offset) {
        // 1395 >> 8 is 5, the local Y.
        return (offset >> 8) & 0xF;
    }
    
    @Unique
    private static int borderremover$decodeZ(int offset) {
        // 1395 >> 4 is 87, and 87 & 0xF gives the local Z of 7.
        return (offset >> 4) & 0xF;
    }
    
    /**
     * The two fields stay apart only while queueEntry has no bits at 12 or above; e.g. entry 0xA1
     * with offset 1395 gives 0xA1 | 1395<<12.
     */
    @Unique
    private static long borderremover$packQueueEntry(long queueEntry, int localOffset) {
        // queueEntry uses bits 0-11, offset uses bits 12-23
        return queueEntry | ((long) localOffset << 12);
    }
    
    @Unique
    private static long borderremover$unpackQueueEntry(long combined) {
        // Keeps bits 0-11 only, so any entry bits above bit 11 are not part of what the drain
        // loops see.
        return combined & 0xFFF;
    }
    
    @Unique
    private static int borderremover$unpackOffset(long combined) {
        // The offset was shifted into bits 12-23, and 12 bits hold the whole 0..4095 range from
        // encodeOffset.
        return (int) ((combined >> 12) & 0xFFF);
    }

    // ==================== checkBlock Interception ====================
    
    /**
     * Intercept checkBlock to store extreme positions for separate processing
     */
    @Inject(method = "checkBlock(Lnet/minecraft/core/BlockPos;)V", at = @At("HEAD"), cancellable = true)
    private void borderremover$onCheckBlock(BlockPos pPos, CallbackInfo ci) {
        // Positions inside the packed range fall through to the engine's own checkBlock untouched.
        if (!borderremover$isExtremeBlock(pPos.m_123341_(), pPos.m_123343_())) {
            return; // Let vanilla handle normal blocks
        }
        
        // Cancelling keeps the engine from packing a position it cannot represent; the node is
        // only remembered here and handled in the runLightUpdates hook.
        ci.cancel();
        
        // Extract section and local coordinates
        long sectionPos = SectionPos.m_123209_(
            pPos.m_123341_() >> 4,
            pPos.m_123342_() >> 4,
            pPos.m_123343_() >> 4
        );
        
        // The arithmetic shift floors and the mask gives 0..15 for negatives too; X = -33554433
        // lands in section -2097153 at local X 15. A position checked twice is added twice and so
        // checked twice.
        int offset = borderremover$encodeOffset(
            pPos.m_123341_() & 0xF,
            pPos.m_123342_() & 0xF,
            pPos.m_123343_() & 0xF
        );
        
        // Store the offset in our custom storage
        borderRemover$extremeBlockNodes.computeIfAbsent(sectionPos, k -> new IntArrayList()).add(offset);
    }

    // ==================== runLightUpdates Interception ====================
    
    /**
     * After vanilla's runLightUpdates, process our extreme nodes
     */
    @Inject(method = "runLightUpdates()I", at = @At("RETURN"), cancellable = true)
    private void borderremover$afterRunLightUpdates(CallbackInfoReturnable<Integer> cir) {
        // Order matters: node checks fill both queues, decreases run before increases, and the
        // decrease pass may queue increases that the next pass then drains. The increase pass only
        // queues increases, so both queues end up empty here.
        int extra = 0;
        
        // Process stored extreme block nodes
        if (!borderRemover$extremeBlockNodes.isEmpty()) {
            extra += borderremover$processExtremeNodes();
            // Cleared only after the loop, so each stored node is checked once per run even if the
            // same position is added again later.
            borderRemover$extremeBlockNodes.clear();
        }
        
        // Process extreme decrease queue (darkness propagation)
        if (!borderRemover$decreaseExtremeQueue.isEmpty()) {
            extra += borderremover$processExtremeDecreases();
        }
        
        // Process extreme increase queue
        if (!borderRemover$increaseExtremeQueue.isEmpty()) {
            extra += borderremover$processExtremeIncreases();
        }
        
        if (extra > 0) {
            // Adds the extra node count to the engine's own result, e.g. 12 from the engine plus 3
            // here returns 15; with no extra work the result is left as is.
            cir.setReturnValue(cir.getReturnValue() + extra);
        }
    }
    
    // ==================== Node Processing ====================
    
    @Unique
    private int borderremover$processExtremeNodes() {
        // Every stored offset is counted, duplicates included, and even when the engine type
        // matches neither branch of checkExtremeNode.
        int count = 0;
        
        ObjectIterator<Long2ObjectMap.Entry<IntArrayList>> entryIterator = 
            borderRemover$extremeBlockNodes.long2ObjectEntrySet().fastIterator();
        while (entryIterator.hasNext()) {
            Long2ObjectMap.Entry<IntArrayList> entry = entryIterator.next();
            long sectionPos = entry.getLongKey();
            IntListIterator iterator = entry.getValue().iterator();
            
            while (iterator.hasNext()) {
                int offset = iterator.next();
                int localX = borderremover$decodeX(offset);
                int localY = borderremover$decodeY(offset);
                int localZ = borderremover$decodeZ(offset);
                
                borderremover$checkExtremeNode(sectionPos, localX, localY, localZ);
                count++;
            }
        }
        
        return count;
    }
    
    @Unique
    private void borderremover$checkExtremeNode(long sectionPos, int localX, int localY, int localZ) {
        // Cast through Object so the mixin class can be tested against the target engine types at
        // runtime.
        @SuppressWarnings("all")
        LightEngine self = (LightEngine)(Object)this;
        
        // The branch follows the runtime engine subclass; any other subclass does nothing for the
        // node.
        if (self instanceof BlockLightEngine) {
            borderremover$checkExtremeBlockNode(sectionPos, localX, localY, localZ);
        } else if (self instanceof SkyLightEngine) {
            borderremover$checkExtremeSkyNode(sectionPos, localX, localY, localZ);
        }
    }
    
    @Unique
    private void borderremover$checkExtremeBlockNode(long sectionPos, int localX, int localY, int localZ) {
        BlockLightSectionStorage storage = (BlockLightSectionStorage) borderremover$storage();
        LightChunkGetter chunkSource = borderremover$chunkSource();
        
        // Only process if light is enabled for this section
        if (!storage.m_75791_(sectionPos)) {
            // Returns before any queueing, so a node in a section that fails m_75791_ leaves no
            // decrease or increase behind.
            return;
        }
        
        // Calculate world coordinates
        int worldX = SectionPos.m_123223_(SectionPos.m_123213_(sectionPos)) + localX;
        // World coordinate is the section's first block plus the local offset; section Y 4 with
        // local Y 3 gives 64 + 3 = 67.
        int worldY = SectionPos.m_123223_(SectionPos.m_123225_(sectionPos)) + localY;
        int worldZ = SectionPos.m_123223_(SectionPos.m_123230_(sectionPos)) + localZ;
        
        // Get block state, opacity and emission
        f_283920_.m_122178_(worldX, worldY, worldZ);
        // getState falls back to a fixed default state when the chunk source returns no chunk.
        BlockState blockstate = borderremover$getState(f_283920_);
        // getOpacity raises the value to at least 1.
        int opacity = borderremover$getOpacity(blockstate, f_283920_);
        int emission = blockstate.getLightEmission(chunkSource.m_7653_(), f_283920_);
        
        // Emission only counts where the section's light is on
        if (emission > 0 && !storage.m_284382_(sectionPos)) {
            emission = 0;
        }
        
        int offset = borderremover$encodeOffset(localX, localY, localZ);
        int currentLevel = borderremover$getStoredLevelExtreme(sectionPos, offset);
        
        // Queue for decrease propagation (removing stale light)
        if (currentLevel > 0 || opacity > 0) {
            // The stored level is zeroed first so neighbors compare against 0, and the decrease
            // carries the larger of old level and opacity; e.g. stored 12 with opacity 1 queues a
            // decrease of level 12.
            borderremover$setStoredLevelExtreme(sectionPos, offset, 0);
            borderremover$enqueueDecreaseExtreme(sectionPos, offset, 
                LightEngine.QueueEntry.m_284290_(Math.max(currentLevel, opacity)));
        } else {
            borderremover$enqueueDecreaseExtreme(sectionPos, offset, PULL_LIGHT_IN_ENTRY);
        }
        
        // Queue for increase propagation (adding new light)
        if (emission > 0) {
            // The new emission is queued as an increase, which runs after all decreases in the
            // same update, so old light is removed before the source is laid down again.
            borderremover$enqueueIncreaseExtreme(sectionPos, offset, 
                LightEngine.QueueEntry.m_284185_(emission, borderremover$isEmptyShape(blockstate)));
        }
    }
    
    @Unique
    private void borderremover$checkExtremeSkyNode(long sectionPos, int localX, int localY, int localZ) {
        SkyLightSectionStorage storage = (SkyLightSectionStorage) borderremover$storage();
        
        // Calculate world coordinates
        int worldX = SectionPos.m_123223_(SectionPos.m_123213_(sectionPos)) + localX;
        int worldY = SectionPos.m_123223_(SectionPos.m_123225_(sectionPos)) + localY;
        int worldZ = SectionPos.m_123223_(SectionPos.m_123230_(sectionPos)) + localZ;
        
        f_283920_.m_122178_(worldX, worldY, worldZ);
        
        // Access SkyLightEngine-specific data
        SkyLightEngineAccessor sky = (SkyLightEngineAccessor) this;
        
        // Integer.MAX_VALUE means no source was found; the search only runs when m_284382_ holds
        // for the section.
        int lowestSourceY = storage.m_284382_(sectionPos) 
            ? sky.invokeGetLowestSourceY(worldX, worldZ, Integer.MAX_VALUE) 
            : Integer.MAX_VALUE;
        
        if (lowestSourceY != Integer.MAX_VALUE) {
            // Column sources are updated before the m_75791_ check below, so this happens even
            // when the node itself is then skipped.
            sky.invokeUpdateSourcesInColumn(worldX, worldZ, lowestSourceY);
        }
        
        if (!storage.m_75791_(sectionPos)) {
            return;
        }
        
        int offset = borderremover$encodeOffset(localX, localY, localZ);
        // With no source, lowestSourceY is Integer.MAX_VALUE, so this is false and the else branch
        // runs.
        boolean aboveLowestSource = worldY >= lowestSourceY;
        
        if (aboveLowestSource) {
            // This is a sky source position
            borderremover$enqueueDecreaseExtreme(sectionPos, offset, REMOVE_TOP_SKY_SOURCE_ENTRY);
            // Both entries go in together; because decreases are drained first, the old source
            // light is removed before the level-15 source is spread again.
            borderremover$enqueueIncreaseExtreme(sectionPos, offset, ADD_SKY_SOURCE_ENTRY);
        } else {
            // Below the lowest source, or no sky source in this column: clear any stored light, or
            // else pull light in from the neighbors
            int currentLevel = borderremover$getStoredLevelExtreme(sectionPos, offset);
            // E.g. a stored 9 is zeroed and queued as a level-9 decrease; an unlit node instead
            // queues the level-1 entry so neighbors can push light into it.
            if (currentLevel > 0) {
                borderremover$setStoredLevelExtreme(sectionPos, offset, 0);
                borderremover$enqueueDecreaseExtreme(sectionPos, offset, 
                    LightEngine.QueueEntry.m_284290_(currentLevel));
            } else {
                borderremover$enqueueDecreaseExtreme(sectionPos, offset, PULL_LIGHT_IN_ENTRY);
            }
        }
    }

    // ==================== Decrease Processing ====================
    
    @Unique
    private int borderremover$processExtremeDecreases() {
        int count = 0;
        
        while (!borderRemover$decreaseExtremeQueue.isEmpty()) {
            // Reads the section key first, then the packed entry, in the same order the enqueue
            // helper wrote them.
            long sectionPos = borderRemover$decreaseExtremeQueue.dequeueLong();
            long combined = borderRemover$decreaseExtremeQueue.dequeueLong();
            int offset = borderremover$unpackOffset(combined);
            long entry = borderremover$unpackQueueEntry(combined);
            
            // Propagation may add more decreases to this same queue, so the loop runs until the
            // whole spread has been removed; count counts every dequeued node.
            borderremover$propagateDecreaseExtreme(sectionPos, offset, entry);
            count++;
        }
        
        return count;
    }
    
    // ==================== Increase Processing ====================
    
    @Unique
    private int borderremover$processExtremeIncreases() {
        int count = 0;
        
        while (!borderRemover$increaseExtremeQueue.isEmpty()) {
            long sectionPos = borderRemover$increaseExtremeQueue.dequeueLong();
            long combined = borderRemover$increaseExtremeQueue.dequeueLong();
            int offset = borderremover$unpackOffset(combined);
            long entry = borderremover$unpackQueueEntry(combined);
            
            // The stored level may have changed since the entry was queued, so it is read again
            // here.
            int currentLevel = borderremover$getStoredLevelExtreme(sectionPos, offset);
            int targetLevel = LightEngine.QueueEntry.m_284170_(entry);
            
            // If requested to recheck current level and currentLevel < targetLevel, replace
            if (LightEngine.QueueEntry.m_284312_(entry) && currentLevel < targetLevel) {
                borderremover$setStoredLevelExtreme(sectionPos, offset, targetLevel);
                currentLevel = targetLevel;
            }
            
            // Entries whose target no longer matches the stored level are stale and are skipped
            // but still counted; e.g. target 14 without the flag over stored 13 does nothing.
            if (currentLevel == targetLevel) {
                borderremover$propagateIncreaseExtreme(sectionPos, offset, entry, currentLevel);
            }
            count++;
        }
        
        return count;
    }
    
    @Unique
    private void borderremover$propagateIncreaseExtreme(long sectionPos, int localOffset, long queueEntry, int lightLevel) {
        LayerLightSectionStorage storage = borderremover$storage();
        
        int localX = borderremover$decodeX(localOffset);
        int localY = borderremover$decodeY(localOffset);
        int localZ = borderremover$decodeZ(localOffset);
        
        int sectionX = SectionPos.m_123213_(sectionPos);
        int sectionY = SectionPos.m_123225_(sectionPos);
        int sectionZ = SectionPos.m_123230_(sectionPos);
        int worldX = SectionPos.m_123223_(sectionX) + localX;
        int worldY = SectionPos.m_123223_(sectionY) + localY;
        int worldZ = SectionPos.m_123223_(sectionZ) + localZ;
        
        int emptyCount = 0;
        // The run of empty sections below matters only for the bottom layer of a sky section.
        if (localY == 0 && storage instanceof SkyLightSectionStorage) {
            emptyCount = borderremover$countEmptySectionsBelow(sectionPos, worldY);
        }
        
        BlockState centerState = null;
        
        // Propagate to each neighbor
        for (Direction direction : PROPAGATION_DIRECTIONS) {
            // Directions not allowed by the entry per m_284416_ are skipped, e.g. the one the
            // light came from.
            if (!LightEngine.QueueEntry.m_284416_(queueEntry, direction)) {
                continue;
            }
            
            int ddx = direction.m_122429_();
            int ddy = direction.m_122430_();
            int ddz = direction.m_122431_();
            int newLocalX = localX + ddx;
            int newLocalY = localY + ddy;
            int newLocalZ = localZ + ddz;
            
            int adjX = 0, adjY = 0, adjZ = 0;
            // Steps past a section edge wrap the local coordinate and shift the section; a +1 step
            // from local 15 gives 16, which becomes 0 with section offset +1.
            if (newLocalX < 0) { newLocalX += 16; adjX = -1; }
            else if (newLocalX >= 16) { newLocalX -= 16; adjX = 1; }
            if (newLocalY < 0) { newLocalY += 16; adjY = -1; }
            else if (newLocalY >= 16) { newLocalY -= 16; adjY = 1; }
            if (newLocalZ < 0) { newLocalZ += 16; adjZ = -1; }
            else if (newLocalZ >= 16) { newLocalZ -= 16; adjZ = 1; }
            
            long neighborSection = SectionPos.m_123186_(sectionPos, adjX, adjY, adjZ);
            int neighborOffset = borderremover$encodeOffset(newLocalX, newLocalY, newLocalZ);
            
            // Neighbors in sections that fail m_75791_ are neither read nor written.
            if (!storage.m_75791_(neighborSection)) {
                continue;
            }
            
            int neighborLevel = borderremover$getStoredLevelExtreme(neighborSection, neighborOffset);
            // Upper bound on what the neighbor can get, used to skip the block state lookup when
            // even that would not beat the stored level.
            int propagatedLevel = lightLevel - 1;
            
            if (propagatedLevel > neighborLevel) {
                int nWorldX = SectionPos.m_123223_(SectionPos.m_123213_(neighborSection)) + newLocalX;
                int nWorldY = SectionPos.m_123223_(SectionPos.m_123225_(neighborSection)) + newLocalY;
                int nWorldZ = SectionPos.m_123223_(SectionPos.m_123230_(neighborSection)) + newLocalZ;
                
                f_283920_.m_122178_(nWorldX, nWorldY, nWorldZ);
                BlockState neighborState = borderremover$getState(f_283920_);
                // The level the neighbor would receive. Opacity is at least 1, so it is at most
                // lightLevel-1; for example, level 14 into an opacity-1 block gives 13.
                int receivedLevel = lightLevel - borderremover$getOpacity(neighborState, f_283920_);
                
                if (receivedLevel > neighborLevel) {
                    // The center state is fetched at most once per call and only once a neighbor
                    // might be lit; with the m_284390_ flag a fixed default state of
                    // Blocks.f_50016_ is used instead of a lookup.
                    if (centerState == null) {
                        if (LightEngine.QueueEntry.m_284390_(queueEntry)) {
                            centerState = Blocks.f_50016_.m_49966_();
                        } else {
                            f_283920_.m_122178_(worldX, worldY, worldZ);
                            centerState = borderremover$getState(f_283920_);
                        }
                    }
                    
                    // shapeOccludesExtreme leaves f_283920_ at the neighbor, which
                    // propagateFromEmptySectionsExtreme below relies on for its Y.
                    if (!borderremover$shapeOccludesExtreme(worldX, worldY, worldZ, centerState, nWorldX, nWorldY, nWorldZ, neighborState, direction)) {
                        // The neighbor is stored before queueing so later entries compare against
                        // the new level.
                        borderremover$setStoredLevelExtreme(neighborSection, neighborOffset, receivedLevel);
                        // Queue for further processing
                        if (receivedLevel > 1) {
                            borderremover$enqueueIncreaseExtreme(neighborSection, neighborOffset, 
                                LightEngine.QueueEntry.m_284188_(receivedLevel, borderremover$isEmptyShape(neighborState), direction.m_122424_()));
                        }
                        
                        // Handle propagation into the empty sections below
                        if (storage instanceof SkyLightSectionStorage) {
                            // Uses the empty section count of the source node, which is nonzero
                            // only when it sat at local Y 0.
                            borderremover$propagateFromEmptySectionsExtreme(nWorldX, nWorldZ, direction, receivedLevel, true, emptyCount);
                        }
                    }
                }
            }
        }
    }
    
    @Unique
    private void borderremover$propagateDecreaseExtreme(long sectionPos, int localOffset, long queueEntry) {
        LayerLightSectionStorage storage = borderremover$storage();
        
        // The level being removed, carried in the entry built by the caller.
        int lightLevel = LightEngine.QueueEntry.m_284170_(queueEntry);
        int localX = borderremover$decodeX(localOffset);
        int localY = borderremover$decodeY(localOffset);
        int localZ = borderremover$decodeZ(localOffset);
        
        // Only Y is needed here, for counting empty sections below a bottom-layer node.
        int sectionY = SectionPos.m_123225_(sectionPos);
        int worldY = SectionPos.m_123223_(sectionY) + localY;
        
        int emptyCount = 0;
        if (localY == 0 && storage instanceof SkyLightSectionStorage) {
            emptyCount = borderremover$countEmptySectionsBelow(sectionPos, worldY);
        }
        
        // Propagate to each neighbor
        for (Direction direction : PROPAGATION_DIRECTIONS) {
            if (!LightEngine.QueueEntry.m_284416_(queueEntry, direction)) {
                continue;
            }
            
            int ddx = direction.m_122429_();
            int ddy = direction.m_122430_();
            int ddz = direction.m_122431_();
            int newLocalX = localX + ddx;
            int newLocalY = localY + ddy;
            int newLocalZ = localZ + ddz;
            
            int adjX = 0, adjY = 0, adjZ = 0;
            if (newLocalX < 0) { newLocalX += 16; adjX = -1; }
            else if (newLocalX >= 16) { newLocalX -= 16; adjX = 1; }
            if (newLocalY < 0) { newLocalY += 16; adjY = -1; }
            else if (newLocalY >= 16) { newLocalY -= 16; adjY = 1; }
            if (newLocalZ < 0) { newLocalZ += 16; adjZ = -1; }
            else if (newLocalZ >= 16) { newLocalZ -= 16; adjZ = 1; }
            
            long neighborSection = SectionPos.m_123186_(sectionPos, adjX, adjY, adjZ);
            int neighborOffset = borderremover$encodeOffset(newLocalX, newLocalY, newLocalZ);
            
            if (!storage.m_75791_(neighborSection)) {
                continue;
            }
            
            int neighborLevel = borderremover$getStoredLevelExtreme(neighborSection, neighborOffset);
            // Unlit neighbors have nothing to remove.
            if (neighborLevel == 0) {
                continue;
            }
            
            // A neighbor at most one below the removed level is treated as lit from here and
            // cleared; one at or above it has another source and is spread again. Removing 12
            // clears an 11 and re-spreads a 13.
            if (neighborLevel <= lightLevel - 1) {
                // This node was likely lit by us - darken it
                int nWorldX = SectionPos.m_123223_(SectionPos.m_123213_(neighborSection)) + newLocalX;
                int nWorldY = SectionPos.m_123223_(SectionPos.m_123225_(neighborSection)) + newLocalY;
                int nWorldZ = SectionPos.m_123223_(SectionPos.m_123230_(neighborSection)) + newLocalZ;
                
                f_283920_.m_122178_(nWorldX, nWorldY, nWorldZ);
                // Zeroed before queueing so the spread does not revisit it as lit.
                borderremover$setStoredLevelExtreme(neighborSection, neighborOffset, 0);
                
                if (storage instanceof BlockLightSectionStorage) {
                    LightChunkGetter chunkSource = borderremover$chunkSource();
                    BlockState neighborState = borderremover$getState(f_283920_);
                    int emission = neighborState.getLightEmission(chunkSource.m_7653_(), f_283920_);
                    
                    if (emission > 0 && !storage.m_284382_(neighborSection)) {
                        emission = 0;
                    }
                    
                    // A decrease is queued only when the emission does not already cover the old
                    // level; e.g. level 11 with emission 5 queues a level-11 decrease and a
                    // level-5 increase.
                    if (emission < neighborLevel) {
                        borderremover$enqueueDecreaseExtreme(neighborSection, neighborOffset, 
                            LightEngine.QueueEntry.m_284546_(neighborLevel, direction.m_122424_()));
                    }
                    
                    if (emission > 0) {
                        borderremover$enqueueIncreaseExtreme(neighborSection, neighborOffset, 
                            LightEngine.QueueEntry.m_284185_(emission, borderremover$isEmptyShape(neighborState)));
                    }
                } else {
                    // In sky storage the neighbor is always darkened further, and the darkening is
                    // also carried down the empty sections below it.
                    borderremover$enqueueDecreaseExtreme(neighborSection, neighborOffset, 
                        LightEngine.QueueEntry.m_284546_(neighborLevel, direction.m_122424_()));
                    borderremover$propagateFromEmptySectionsExtreme(nWorldX, nWorldZ, direction, neighborLevel, false, emptyCount);
                }
            } else {
                // This node was lit by a different source - propagate that instead
                borderremover$enqueueIncreaseExtreme(neighborSection, neighborOffset, 
                    LightEngine.QueueEntry.m_284128_(neighborLevel, false, direction.m_122424_()));
            }
        }
    }

    @Unique
    private void borderremover$propagateFromEmptySectionsExtreme(int worldX, int worldZ, Direction direction, int level, boolean shouldIncrease, int emptySections) {
        // Nothing to do when the source had no empty sections under it.
        if (emptySections == 0) return;
        
        int sectionRelativeX = SectionPos.m_123207_(worldX);
        int sectionRelativeZ = SectionPos.m_123207_(worldZ);
        
        // Only a horizontal step landing on the far edge of a section counts, e.g. NORTH landing
        // at local Z 15; vertical steps never do.
        boolean crossed = switch (direction) {
            case NORTH -> sectionRelativeZ == 15;
            case SOUTH -> sectionRelativeZ == 0;
            case WEST -> sectionRelativeX == 15;
            case EAST -> sectionRelativeX == 0;
            default -> false;
        };
        
        if (!crossed) return;
        
        int sectionX = SectionPos.m_123171_(worldX);
        int sectionZ = SectionPos.m_123171_(worldZ);
        // Starts one section below the Y in f_283920_; Y 64 is section 4, so with 2 empty sections
        // the loop covers sections 3 and 2.
        int startSectionY = SectionPos.m_123171_(f_283920_.m_123342_()) - 1;
        int endSectionY = startSectionY - emptySections + 1;
        
        for (int sy = startSectionY; sy >= endSectionY; sy--) {
            long sectionKey = SectionPos.m_123209_(sectionX, sy, sectionZ);
            LayerLightSectionStorage storage = borderremover$storage();
            // Sections that fail m_75791_ are skipped but still count toward the range.
            if (!storage.m_75791_(sectionKey)) continue;
            
            int y = SectionPos.m_123223_(sy);
            // Every cell of the column in each section is written with the same level, top to
            // bottom, without any loss per block.
            for (int dy = 15; dy >= 0; dy--) {
                int offset = borderremover$encodeOffset(worldX & 0xF, dy, worldZ & 0xF);
                
                if (shouldIncrease) {
                    borderremover$setStoredLevelExtreme(sectionKey, offset, level);
                    // Increases are queued with the shape flag set only for level above 1,
                    // matching the cutoff in propagateIncreaseExtreme.
                    if (level > 1) {
                        borderremover$enqueueIncreaseExtreme(sectionKey, offset, 
                            LightEngine.QueueEntry.m_284188_(level, true, direction.m_122424_()));
                    }
                } else {
                    // Each cell is zeroed and its old level handed on as a decrease pointing back
                    // toward the source.
                    borderremover$setStoredLevelExtreme(sectionKey, offset, 0);
                    borderremover$enqueueDecreaseExtreme(sectionKey, offset, 
                        LightEngine.QueueEntry.m_284546_(level, direction.m_122424_()));
                }
            }
        }
    }
    
    @Unique
    private boolean borderremover$shapeOccludesExtreme(int wx1, int wy1, int wz1, BlockState s1,
                                                        int wx2, int wy2, int wz2, BlockState s2,
                                                        Direction dir) {
        // Both positions are written into the shared scratch position in turn, leaving it at the
        // second one when the method returns.
        f_283920_.m_122178_(wx1, wy1, wz1);
        // States flagged empty use Shapes.m_83040_; others use their face shape toward dir, and
        // the second state faces the opposite way.
        VoxelShape vs1 = borderremover$isEmptyShape(s1) 
            ? Shapes.m_83040_() 
            : s1.m_60655_(borderremover$chunkSource().m_7653_(), f_283920_, dir);
        
        f_283920_.m_122178_(wx2, wy2, wz2);
        VoxelShape vs2 = borderremover$isEmptyShape(s2) 
            ? Shapes.m_83040_() 
            : s2.m_60655_(borderremover$chunkSource().m_7653_(), f_283920_, dir.m_122424_());
        
        // The result decides whether light may cross between the two blocks.
        return Shapes.m_83145_(vs1, vs2);
    }

    // ==================== Queue and Storage Access ====================
    
    @Unique
    private void borderremover$enqueueIncreaseExtreme(long sectionPos, int offset, long entry) {
        // Two longs per node, section key first; the drain loops read them back in this order.
        borderRemover$increaseExtremeQueue.enqueue(sectionPos);
        borderRemover$increaseExtremeQueue.enqueue(borderremover$packQueueEntry(entry, offset));
    }
    
    @Unique
    private void borderremover$enqueueDecreaseExtreme(long sectionPos, int offset, long entry) {
        borderRemover$decreaseExtremeQueue.enqueue(sectionPos);
        borderRemover$decreaseExtremeQueue.enqueue(borderremover$packQueueEntry(entry, offset));
    }
    
    @Unique
    private int borderremover$getStoredLevelExtreme(long sectionPos, int offset) {
        // The cast requires the engine's storage to implement IStorageExtreme; all level reads in
        // this class go through it.
        return ((IStorageExtreme) borderremover$storage()).getStoredLevelExtreme(sectionPos, offset);
    }
    
    @Unique
    private void borderremover$setStoredLevelExtreme(long sectionPos, int offset, int level) {
        ((IStorageExtreme) borderremover$storage()).setStoredLevelExtreme(sectionPos, offset, level);
    }
    
    @Unique
    private BlockState borderremover$getState(BlockPos pos) {
        // Chunk coordinates come from X and Z only.
        int cx = SectionPos.m_123171_(pos.m_123341_());
        int cz = SectionPos.m_123171_(pos.m_123343_());
        LightChunk chunk = borderremover$chunkSource().m_6196_(cx, cz);
        // A missing chunk yields the default state of Blocks.f_50752_ instead of failing.
        return chunk == null ? Blocks.f_50752_.m_49966_() : chunk.m_8055_(pos);
    }
    
    @Unique
    private int borderremover$getOpacity(BlockState state, BlockPos pos) {
        // Never below 1, so each step costs at least one level; an opacity of 0 becomes 1 and
        // level 14 gives 13.
        return Math.max(1, state.m_60739_(borderremover$chunkSource().m_7653_(), pos));
    }
    
    @Unique
    private int borderremover$countEmptySectionsBelow(long sectionPos, int worldY) {
        // Counts consecutive sections directly below worldY's section, in the same X and Z column,
        // that fail m_75791_ while m_75870_ holds for their Y; e.g. if sections 3 and 2 qualify
        // and 1 does not, the result is 2.
        SkyLightSectionStorage skyStorage = (SkyLightSectionStorage) borderremover$storage();
        int baseSectionY = SectionPos.m_123171_(worldY);
        int emptyCount = 0;
        while (true) {
            if (!skyStorage.m_75791_(SectionPos.m_123209_(SectionPos.m_123213_(sectionPos), baseSectionY - emptyCount - 1, SectionPos.m_123230_(sectionPos))) 
                && skyStorage.m_75870_(baseSectionY - emptyCount - 1)) {
                ++emptyCount;
                continue;
            }
            break;
        }
        return emptyCount;
    }
}
