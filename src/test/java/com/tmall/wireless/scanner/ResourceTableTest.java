/*
 * Checks under Robolectric that resources resolve at the ids R gives, for both package ids named
 * in the comments below. It reads a string, inflates a layout and finds a view in it by id, loads
 * a bitmap and an animation drawable, and maps id and color names back and forth with
 * getResourceEntryName and getIdentifier.
 */
package com.tmall.wireless.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built resource table holds both package bytes at the ids that R.java gives. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void bothPackagesResolveAtTheIdsOfR() {
        Context context = RuntimeEnvironment.getApplication();
        // 0x60: string, layout with its view id, drawable
        assertEquals("防伪码解析失败", context.getString(R.string.antifake_decode_error));
        // Inflated with no parent, because the test only needs the view tree to look up the
        // confirm id.
        View alert = LayoutInflater.from(context).inflate(R.layout.tm_scanner_view_permission_alert, null);
        assertTrue(alert.findViewById(R.id.tm_scanner_permission_confirm) instanceof TextView);
        // The type checks show that each id points at the right kind of drawable, not just at some
        // resource.
        assertTrue(context.getResources().getDrawable(R.drawable.icon_ar, null) instanceof BitmapDrawable);
        // 0x7f: the loading animation and the ids that live there
        assertTrue(context.getResources().getDrawable(R.drawable.tm_common_loading_style_cat, null)
                instanceof AnimationDrawable);
        assertEquals("title", context.getResources().getResourceEntryName(R.id.title));
        // getIdentifier must give back the same int as R, so name lookups and R fields agree.
        assertEquals(R.id.container, context.getResources().getIdentifier("container", "id", context.getPackageName()));
        assertEquals(R.color.kakalib_color_gray,
                context.getResources().getIdentifier("kakalib_color_gray", "color", context.getPackageName()));
    }
}
