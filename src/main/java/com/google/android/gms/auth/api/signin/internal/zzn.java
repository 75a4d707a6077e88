/*
 * Callback for zzm: the status from the service's zzf reply becomes zzm's result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

public final class zzn extends zzc
{

    private final zzm zzbm;

    public zzn(zzm operation)
    {
        zzbm = operation;
    }

    @Override
    public final void zzf(Status status)
    {
        zzbm.setResult(status);
    }
}
