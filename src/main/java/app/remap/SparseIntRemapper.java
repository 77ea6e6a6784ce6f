/*
 * Remaps int keys on fourteen independent levels, numbered 0 to 13. Each level pairs a
 * SparseIntArray of explicit links, filled by linkLevelN, with a BitSet of marks, filled by
 * markLevelN. remapLevelN checks the links first, then the marks, and otherwise returns the key
 * unchanged. The level-N link, mark and remap methods use only the level-N pair of fields, so
 * levels never affect one another. The fields are private and nothing here removes entries, so
 * links and marks are only ever added.
 */
package app.remap;

import android.util.SparseIntArray;
import java.util.BitSet;

/**
 * Per level, a linked int maps to its target, a marked non-negative int maps to -1,
 * and any other int maps to itself.
 */
public class SparseIntRemapper extends AbstractIntMapper {
   /**
    * Explicit links per level, from key to target. The array is kept sorted by key, so lookups are
    * binary searches, and put on an existing key replaces its target.
    */
   private final SparseIntArray trieLevel0 = new SparseIntArray();
   private final SparseIntArray trieLevel1 = new SparseIntArray();
   private final SparseIntArray trieLevel2 = new SparseIntArray();
   private final SparseIntArray trieLevel3 = new SparseIntArray();
   private final SparseIntArray trieLevel4 = new SparseIntArray();
   private final SparseIntArray trieLevel5 = new SparseIntArray();
   private final SparseIntArray trieLevel6 = new SparseIntArray();
   private final SparseIntArray trieLevel7 = new SparseIntArray();
   private final SparseIntArray trieLevel8 = new SparseIntArray();
   private final SparseIntArray trieLevel9 = new SparseIntArray();
   private final SparseIntArray trieLevel10 = new SparseIntArray();
   private final SparseIntArray trieLevel11 = new SparseIntArray();
   private final SparseIntArray trieLevel12 = new SparseIntArray();
   private final SparseIntArray trieLevel13 = new SparseIntArray();
   /**
    * Marks per level, indexed by the key itself. Only non-negative keys are stored, and the set
    * grows to cover the highest marked key, so marking a very large key allocates memory up to
    * that bit.
    */
   private final BitSet bitmapLevel0 = new BitSet();
   private final BitSet bitmapLevel1 = new BitSet();
   private final BitSet bitmapLevel2 = new BitSet();
   private final BitSet bitmapLevel3 = new BitSet();
   private final BitSet bitmapLevel4 = new BitSet();
   private final BitSet bitmapLevel5 = new BitSet();
   private final BitSet bitmapLevel6 = new BitSet();
   private final BitSet bitmapLevel7 = new BitSet();
   private final BitSet bitmapLevel8 = new BitSet();
   private final BitSet bitmapLevel9 = new BitSet();
   private final BitSet bitmapLevel10 = new BitSet();
   private final BitSet bitmapLevel11 = new BitSet();
   private final BitSet bitmapLevel12 = new BitSet();
   private final BitSet bitmapLevel13 = new BitSet();

   /**
    * Every remap method follows this pattern. Example: after linkLevel6(5, 9) and markLevel6(5),
    * remapLevel6(5) is 9 because the link is checked first. markLevel6(7) alone makes
    * remapLevel6(7) return -1, and remapLevel6(-2) returns -2.
    */
   @Override
   public int remapLevel6(int key) {
      int index = this.trieLevel6.indexOfKey(key);
      // The key >= 0 guard is needed because BitSet.get throws for a negative index, so negative
      // keys can only be linked, never marked.
      return index < 0?(key >= 0 && this.bitmapLevel6.get(key)?-1:key):this.trieLevel6.valueAt(index);
   }

   @Override
   public int remapLevel7(int key) {
      int index = this.trieLevel7.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel7.get(key)?-1:key):this.trieLevel7.valueAt(index);
   }

   @Override
   public int remapLevel8(int key) {
      int index = this.trieLevel8.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel8.get(key)?-1:key):this.trieLevel8.valueAt(index);
   }

   @Override
   public int remapLevel9(int key) {
      int index = this.trieLevel9.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel9.get(key)?-1:key):this.trieLevel9.valueAt(index);
   }

   @Override
   public int remapLevel11(int key) {
      int index = this.trieLevel11.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel11.get(key)?-1:key):this.trieLevel11.valueAt(index);
   }

   @Override
   public int remapLevel12(int key) {
      int index = this.trieLevel12.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel12.get(key)?-1:key):this.trieLevel12.valueAt(index);
   }

   @Override
   public int remapLevel13(int key) {
      int index = this.trieLevel13.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel13.get(key)?-1:key):this.trieLevel13.valueAt(index);
   }

   /**
    * A key linked to -1 returns the same -1 as a marked key, so callers cannot tell the two cases
    * apart.
    */
   @Override
   public int remapLevel3(int key) {
      int index = this.trieLevel3.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel3.get(key)?-1:key):this.trieLevel3.valueAt(index);
   }

   @Override
   public int remapLevel4(int key) {
      int index = this.trieLevel4.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel4.get(key)?-1:key):this.trieLevel4.valueAt(index);
   }

   @Override
   public int remapLevel2(int key) {
      int index = this.trieLevel2.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel2.get(key)?-1:key):this.trieLevel2.valueAt(index);
   }

   @Override
   public int remapLevel10(int key) {
      int index = this.trieLevel10.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel10.get(key)?-1:key):this.trieLevel10.valueAt(index);
   }

   /**
    * Level 0 follows the same rule, and a level with no links or marks returns every key
    * unchanged.
    */
   @Override
   public int remapLevel0(int key) {
      int index = this.trieLevel0.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel0.get(key)?-1:key):this.trieLevel0.valueAt(index);
   }

   /**
    * Links the key on level 4 only. A later call with the same key overwrites the earlier target,
    * and the link outranks any mark on that key.
    */
   public void linkLevel4(int key, int value) {
      this.trieLevel4.put(key, value);
   }

   public void linkLevel7(int key, int value) {
      this.trieLevel7.put(key, value);
   }

   @Override
   public int remapLevel1(int key) {
      int index = this.trieLevel1.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel1.get(key)?-1:key):this.trieLevel1.valueAt(index);
   }

   /**
    * A lookup costs one binary search over level 5's links plus a constant-time bit test.
    */
   @Override
   public int remapLevel5(int key) {
      int index = this.trieLevel5.indexOfKey(key);
      return index < 0?(key >= 0 && this.bitmapLevel5.get(key)?-1:key):this.trieLevel5.valueAt(index);
   }

   public void linkLevel6(int key, int value) {
      this.trieLevel6.put(key, value);
   }

   public void linkLevel8(int key, int value) {
      this.trieLevel8.put(key, value);
   }

   public void linkLevel9(int key, int value) {
      this.trieLevel9.put(key, value);
   }

   public void linkLevel13(int key, int value) {
      this.trieLevel13.put(key, value);
   }

   public void linkLevel11(int key, int value) {
      this.trieLevel11.put(key, value);
   }

   public void linkLevel12(int key, int value) {
      this.trieLevel12.put(key, value);
   }

   public void linkLevel3(int key, int value) {
      this.trieLevel3.put(key, value);
   }

   public void linkLevel1(int key, int value) {
      this.trieLevel1.put(key, value);
   }

   public void linkLevel10(int key, int value) {
      this.trieLevel10.put(key, value);
   }

   public void linkLevel2(int key, int value) {
      this.trieLevel2.put(key, value);
   }

   /**
    * Linking on level 0 does not clear a mark on that key; the mark is shadowed by the link.
    */
   public void linkLevel0(int key, int value) {
      this.trieLevel0.put(key, value);
   }

   public void linkLevel5(int key, int value) {
      this.trieLevel5.put(key, value);
   }

   /**
    * Negative keys are dropped silently rather than passed to BitSet.set, which would throw, so
    * remapLevel7 returns such keys unchanged unless they are linked.
    */
   public void markLevel7(int key) {
      if(key >= 0) {
         this.bitmapLevel7.set(key, true);
      }
   }

   public void markLevel8(int key) {
      if(key >= 0) {
         this.bitmapLevel8.set(key, true);
      }
   }

   public void markLevel9(int key) {
      if(key >= 0) {
         this.bitmapLevel9.set(key, true);
      }
   }

   public void markLevel11(int key) {
      if(key >= 0) {
         this.bitmapLevel11.set(key, true);
      }
   }

   public void markLevel13(int key) {
      if(key >= 0) {
         this.bitmapLevel13.set(key, true);
      }
   }

   public void markLevel12(int key) {
      if(key >= 0) {
         this.bitmapLevel12.set(key, true);
      }
   }

   /**
    * Marking is idempotent, so repeating a mark on level 3 changes nothing.
    */
   public void markLevel3(int key) {
      if(key >= 0) {
         this.bitmapLevel3.set(key, true);
      }
   }

   public void markLevel4(int key) {
      if(key >= 0) {
         this.bitmapLevel4.set(key, true);
      }
   }

   public void markLevel2(int key) {
      if(key >= 0) {
         this.bitmapLevel2.set(key, true);
      }
   }

   public void markLevel10(int key) {
      if(key >= 0) {
         this.bitmapLevel10.set(key, true);
      }
   }

   public void markLevel1(int key) {
      if(key >= 0) {
         this.bitmapLevel1.set(key, true);
      }
   }

   public void markLevel0(int key) {
      if(key >= 0) {
         this.bitmapLevel0.set(key, true);
      }
   }

   public void markLevel5(int key) {
      if(key >= 0) {
         this.bitmapLevel5.set(key, true);
      }
   }

   /**
    * Like the other mark methods, this touches only its own level's bitmap, so a key marked here
    * still maps to itself on level 5 or level 7.
    */
   public void markLevel6(int key) {
      if(key >= 0) {
         this.bitmapLevel6.set(key, true);
      }
   }
}
