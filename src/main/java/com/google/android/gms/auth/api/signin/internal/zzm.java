/*
 * Works like zzk but calls the service's zze with a zzn callback, which sets the reply status as
 * the result; a failed call likewise returns its Status as the Result.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class zzm extends zzo
{

    public zzm(GoogleApiClient googleApiClient)
    {
        super(googleApiClient);
    }

    @Override
    public final void doExecute(Api.AnyClient anyclient) throws RemoteException
    {
        zzg signInClient = (zzg)anyclient;
        signInClient.getService().zze(new zzn(this), signInClient.zzg());
    }

    @Override
    public final Result createFailedResult(Status status)
    {
        return status;
    }
}
