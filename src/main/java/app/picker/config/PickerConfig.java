package app.picker.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * The settings of one PickerPopup, filled in by OptionsPickerBuilder; the defaults give a white
 * picker at the bottom of the window over a dimmed screen.
 */
public class PickerConfig {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public View.OnClickListener cancelListener;
    public int layoutRes = R.layout.pickerview_options;
    /** The window's decor view when null; the popup is added to it. */
    public ViewGroup decorView;
    public boolean dialogMode;
    public boolean cancelable = true;
    public int backgroundColor = 0x80000000;

    public String submitText;
    public String cancelText;
    public String titleText;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleColor = Color.BLACK;
    public int topBarColor = 0xFFF5F5F5;
    public int pickerBgColor = Color.WHITE;
    public int buttonTextSize = 17;
    public int titleTextSize = 18;

    /** The selected position of each column. */
    public int option1;
    public int option2;
    public int option3;

    /** Whether the columns keep their positions when the data changes. */
    public boolean wheelConfig;
    public int dividerColor = 0xFFD5D5D5;
    public int dividerType;
    public float lineSpacing = 1.6f;
    public Typeface typeface = Typeface.DEFAULT;
    /** Horizontal text offsets of the three columns. */
    public int rangeStart;
    public int rangeEnd;
    public int rangeCenter;
    public String labelFirst;
    public String labelSecond;
    public String labelThird;
    public int labelOffset;
    public boolean cyclicFirst;
    public boolean cyclicSecond;
    public boolean cyclicThird;
    public boolean cyclic = true;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int itemsVisible = 9;
    public int textSize = 18;
}
