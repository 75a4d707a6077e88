package com.google.android.gms.auth.api.signin.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Base of the sign-in callbacks zzj, zzl and zzn, which override the one they answer. Written here
 * because the library's own base class extends one whose package name javac cannot read.
 */
public class zzc extends Binder implements zzs
{
    public void zzc(GoogleSignInAccount googlesigninaccount, Status status) throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

    public void zze(Status status) throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

    public void zzf(Status status) throws RemoteException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }
}
