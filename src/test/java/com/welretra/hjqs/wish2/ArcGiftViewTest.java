/*
 * Checks ArcGiftView's layout in a 400 x 300 frame with a 100 px radius. Child 0 is expected to
 * sit at the bottom centre. The four EditView children are expected to spread evenly over the
 * upper half circle, centred 20 px above the bottom, which is half the anchor's 40 px height.
 */
package com.welretra.hjqs.wish2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.ui.widget.ArcGiftView;
import com.welretra.hjqs.ui.widget.EditView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArcGiftViewTest extends AppTestBase {

    @Test
    public void anchorSitsBottomCentreAndWishButtonsOnAHalfCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArcGiftView arc = new ArcGiftView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "100px").build());
        arc.addView(new View(activity), new ViewGroup.LayoutParams(60, 40));
        for (int i = 0; i < 4; i++) {
            arc.addView(new EditView(activity), new ViewGroup.LayoutParams(20, 20));
        }
        arc.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 400, 300);

        View anchor = arc.getChildAt(0);
        // (400 - 60) / 2 = 170, so the anchor is centred horizontally.
        assertEquals(170, anchor.getLeft());
        assertEquals(300, anchor.getBottom());
        // centre (200, 280); the buttons at 0, 60, 120 and 180 degrees, radius 100
        int[][] centres = { { 100, 280 }, { 150, 194 }, { 250, 194 }, { 300, 280 } };
        for (int i = 0; i < 4; i++) {
            View button = arc.getChildAt(i + 1);
            // Compares each child's centre, not its corner, with a tolerance of 1 px for rounding.
            assertEquals("x of " + i, centres[i][0], (button.getLeft() + button.getRight()) / 2, 1);
            assertEquals("y of " + i, centres[i][1], (button.getTop() + button.getBottom()) / 2, 1);
        }
    }
}
