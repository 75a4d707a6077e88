/*
 * Callback that completes a zzi operation. When the reply carries an account, it first passes the
 * options and that account to zzp.zzd(context).zzc and only then sets the result; with a null
 * account it skips that step but still completes.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public final class zzj extends zzc
{

    private final zzi zzbk;

    public zzj(zzi operation)
    {
        zzbk = operation;
    }

    @Override
    public final void zzc(GoogleSignInAccount googlesigninaccount, Status status)
    {
        if(googlesigninaccount != null)
            zzp.zzd(zzbk.context).zzc(zzbk.zzbj, googlesigninaccount);
        zzbk.setResult(new GoogleSignInResult(googlesigninaccount, status));
    }
}
