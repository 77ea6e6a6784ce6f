/*
 * Declares only abstract int-to-int methods, remapLevel0 through remapLevel13, with no shared
 * state or required call order; a subclass supplies every mapping, and a caller picks a level by
 * calling that level's method.
 */
package app.remap;

/**
 * Maps an int to another int on each of fourteen separate levels.
 */
public abstract class AbstractIntMapper {
    public abstract int remapLevel0(int key);
    public abstract int remapLevel1(int key);
    public abstract int remapLevel2(int key);
    public abstract int remapLevel3(int key);
    public abstract int remapLevel4(int key);
    public abstract int remapLevel5(int key);
    public abstract int remapLevel6(int key);
    public abstract int remapLevel7(int key);
    public abstract int remapLevel8(int key);
    public abstract int remapLevel9(int key);
    public abstract int remapLevel10(int key);
    public abstract int remapLevel11(int key);
    public abstract int remapLevel12(int key);
    public abstract int remapLevel13(int key);
}
