/*
 * Checks that the cart screen opened with a bare intent shows its title, hosts the cart fragment
 * in the myshopFragment container and closes on back.
 */
package com.welretra.hjqs.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ShoppingCartActivity;
import com.welretra.hjqs.activity.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The stand-alone cart screen, opened without extras as its callers do. */
public class ShoppingCartActivityTest extends AppTestBase {

    @Test
    public void showsTheCartUnderItsTitleAndBackCloses() {
        ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)).setup().get();
        assertEquals("购物车", ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());
        // The fragment tests look up the cart fragment through this same container id, so the id
        // and the fragment type must stay as they are.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.myshopFragment) instanceof ShoppingCartFragment);
        a.findViewById(R.id.ll_back).performClick();
        assertTrue(a.isFinishing());
    }
}
