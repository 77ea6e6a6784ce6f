/*
 * Checks that CrowdFundingTagAdapter keeps at most three of the tags added to it and paints each
 * shown tag with the colour for its position. Each view is measured with no size limit, laid out
 * at its measured size and drawn into a bitmap. One pixel near its left edge is then compared with
 * the resource colour for that index.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import cn.galreren.culture.jiading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The crowdfunding item's type tags: at most three, each on its own colour from the app's resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrowdFundingTagAdapterTest {

    @Test
    public void showsAtMostThreeTagsEachOnItsColour() {
        Context context = RuntimeEnvironment.getApplication();
        CrowdFundingTagAdapter adapter = new CrowdFundingTagAdapter(context, 0);
        adapter.add("音乐");
        adapter.add("亲子");
        adapter.add("讲座");
        adapter.add("展览");
        // Four tags go in, but getCount stays at three, so the fourth is never shown.
        assertEquals(3, adapter.getCount());

        // The entry at index i is the colour expected for the tag at position i, so the adapter's
        // colour order is fixed by this array.
        int[] colours = {R.color.half_green_tab, R.color.half_yellow_tab, R.color.half_blue_tab};
        ViewGroup parent = new FrameLayout(context);
        for (int i = 0; i < colours.length; i++) {
            // A null convertView makes the adapter build a fresh view each round, so no colour is
            // carried over from the row before.
            View tag = adapter.getView(i, null, parent);
            tag.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tag.layout(0, 0, tag.getMeasuredWidth(), tag.getMeasuredHeight());
            // Drawing only fills real pixels because the class runs in NATIVE graphics mode; the
            // bitmap takes the laid-out width and height.
            Bitmap bitmap = Bitmap.createBitmap(tag.getWidth(), tag.getHeight(), Bitmap.Config.ARGB_8888);
            tag.draw(new Canvas(bitmap));
            int expected = context.getResources().getColor(colours[i]);
            // The point sits 3 px in from the left and halfway down, where the tag's background is
            // expected rather than its text.
            assertEquals(expected, bitmap.getPixel(3, tag.getHeight() / 2));
        }
    }
}
