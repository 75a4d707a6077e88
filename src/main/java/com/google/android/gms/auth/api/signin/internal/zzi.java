/*
 * Sends one sign-in request and turns the reply into a GoogleSignInResult. doExecute casts the
 * client to zzg and calls zzc on its service with the options and a zzj callback that holds this
 * operation. Both fields are public so that zzj can read context and zzbj when the reply arrives.
 * If the call cannot run, createFailedResult gives a result with a null account and the failure
 * status.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Pending sign-in call that asks the service with the options in zzbj and completes with a
 * GoogleSignInResult.
 */
public final class zzi extends zzo
{

    public final Context context;
    public final GoogleSignInOptions zzbj;

    public zzi(GoogleApiClient googleApiClient, Context context, GoogleSignInOptions googlesigninoptions)
    {
        super(googleApiClient);
        this.context = context;
        zzbj = googlesigninoptions;
    }

    @Override
    public final void doExecute(Api.AnyClient anyclient) throws RemoteException
    {
        ((zzg)anyclient).getService().zzc(new zzj(this), zzbj);
    }

    @Override
    public final Result createFailedResult(Status status)
    {
        return new GoogleSignInResult(null, status);
    }
}
