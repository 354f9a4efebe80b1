package me.fenlator.borderremover;

/**
 * Here pos is a packed section key and index packs local coordinates as x | z << 4 | y << 8.
 */
public interface IStorageExtreme {
    int getStoredLevelExtreme(long pos, int index);

    void setStoredLevelExtreme(long pos, int index, int val);
}
