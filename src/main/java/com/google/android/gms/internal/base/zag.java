/*
 * Shared empty drawable: the private constructor leaves zant as the only instance, and zacg hands
 * it out. getConstantState returns the shared zanu. draw and the alpha and color-filter setters do
 * nothing, and getOpacity reports TRANSPARENT, so the framework treats it as covering nothing.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

// A drawable that draws nothing.
public final class zag extends Drawable
{

    private static final zag zant = new zag();
    private static final zah zanu = new zah(null);


    private zag()
    {
    }

    public static zag zacg()
    {
        return zant;
    }

    @Override
    public final Drawable.ConstantState getConstantState()
    {
        return zanu;
    }

    @Override
    public final void draw(Canvas canvas)
    {
    }

    @Override
    public final int getOpacity()
    {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public final void setAlpha(int i)
    {
    }

    @Override
    public final void setColorFilter(ColorFilter colorfilter)
    {
    }

}
