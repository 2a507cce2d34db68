/*
 * Makes a blurred copy of a bitmap with RenderScript's intrinsic blur and leaves the input bitmap
 * unchanged.
 */
package com.dorrario.os11.theme.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {
    /**
     * Used only to create a RenderScript context on each blur call.
     */
    private Context context;

    public BlurHelper(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blur(Bitmap image, float radius) {
        // The output has the input's width, height and pixel config, and receives the result once
        // the script has run.
        Bitmap bitmapOut = Bitmap.createBitmap(
                image.getWidth(), image.getHeight(),
                image.getConfig());

        RenderScript rs = RenderScript.create(context);
        Allocation inAllocation = Allocation.createFromBitmap(
                rs,image);
        Allocation outAllocation = Allocation.createTyped(
                rs, inAllocation.getType());

        // The script works on four 8-bit channels (U8_4), so the input allocation must have that
        // element type, as ARGB_8888 bitmaps do.
        ScriptIntrinsicBlur blurrer =
                ScriptIntrinsicBlur.create(rs,
                        Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts radii greater than 0 and at most 25.
        blurrer.setRadius(radius);
        blurrer.setInput(inAllocation);
        blurrer.forEach(outAllocation);
        outAllocation.copyTo(bitmapOut);
        // Each call creates and destroys its own context, so nothing carries over between blurs.
        rs.destroy();
        return bitmapOut;
    }
}
