/*
 * Extends the night-mode background helper so that toggling night mode also recolours the target
 * TextView. Turning night mode on applies the colour list held in uncheckedColor, and turning it
 * off applies checkedColor. Both lists start from the styled attributes and can be replaced by the
 * setters, which only store the colour; the view gets it on the next setNightMode call.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public final class CheckableTextStyle
  extends NightModeBackground
{
  private ColorStateList uncheckedColor;
  private ColorStateList checkedColor;
  
  public CheckableTextStyle(Context paramContext, AttributeSet paramAttributeSet, int paramInt, TextView paramTextView)
  {
    super(paramContext, paramAttributeSet, paramInt, paramTextView);
  }
  
  protected final void loadDrawables(TypedArray paramTypedArray)
  {
    super.loadDrawables(paramTypedArray);
    // Attribute indices 2 and 3 are read after the base class loads its own entries, and a missing
    // attribute leaves the field null so setNightMode skips recolouring.
    uncheckedColor = paramTypedArray.getColorStateList(2);
    checkedColor = paramTypedArray.getColorStateList(3);
  }
  
  public final void setCheckedColor(int paramInt)
  {
    checkedColor = ColorStateList.valueOf(paramInt);
  }
  
  public final void setNightMode(boolean paramBoolean)
  {
    super.setNightMode(paramBoolean);
    if (paramBoolean)
    {
      if (uncheckedColor == null) {
        return;
      }
      ((TextView)targetView).setTextColor(uncheckedColor);
      return;
    }
    if (checkedColor == null) {
      return;
    }
    ((TextView)targetView).setTextColor(checkedColor);
  }
  
  public final void setUncheckedColor(int paramInt)
  {
    uncheckedColor = ColorStateList.valueOf(paramInt);
  }
}
