/*
 * Client-side binder proxy that sends one Bundle to a remote install-referrer service and reads a
 * Bundle back. getInstallReferrer marshals the request, calls transaction 1, rethrows any
 * exception the service reports and unmarshals the reply.
 */
package app.installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.ProtocolConstants;

public final class InstallReferrerServiceProxy implements InstallReferrerService, IInterface {
    public final IBinder binder;

    public InstallReferrerServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        int version = ProtocolConstants.VERSION;
        // Marker 1 tells the receiver that a Bundle follows. The bundle must not be null, or
        // writeToParcel fails.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(1, data, reply, 0);
            // Rethrows an exception the service wrote into the reply.
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            // The reply is recycled here only on failure; on success it stays open for reading
            // below. The request parcel is recycled in every case by the finally block.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        // A leading 0 means the service returned null.
        if (reply.readInt() == 0) {
            bundle = null;
        } else {
            bundle = (Bundle) Bundle.CREATOR.createFromParcel(reply);
        }
        reply.recycle();
        return bundle;
    }
}
