package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

/**
 * Constant state of the empty drawable zag. Written here because the library's own has no
 * constructor that zag can call from source.
 */
final class zah extends Drawable.ConstantState
{
    zah(Object unused)
    {
    }

    @Override
    public final Drawable newDrawable()
    {
        return zag.zacg();
    }

    @Override
    public final int getChangingConfigurations()
    {
        return 0;
    }
}
