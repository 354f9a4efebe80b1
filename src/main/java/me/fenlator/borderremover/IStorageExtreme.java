package me.fenlator.borderremover;

/**
 * Here sectionPos is a packed section key and index packs local coordinates as x | z << 4 | y << 8.
 */
public interface IStorageExtreme {
    int getStoredLevelExtreme(long sectionPos, int index);

    void setStoredLevelExtreme(long sectionPos, int index, int val);
}
