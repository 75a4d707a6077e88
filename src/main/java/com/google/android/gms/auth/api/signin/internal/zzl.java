/*
 * Callback for zzk: the status from the service's zze reply becomes zzk's result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

public final class zzl extends zzc
{

    private final zzk zzbl;

    public zzl(zzk operation)
    {
        zzbl = operation;
    }

    @Override
    public final void zze(Status status)
    {
        zzbl.setResult(status);
    }
}
