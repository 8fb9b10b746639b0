/*
 * Receives table-invalidation callbacks over Binder under the IMultiInstanceInvalidationCallback
 * descriptor and passes them to the x_2 held in a. Incoming transactions go from onTransact to z,
 * which unmarshals them and calls q1.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import checks.Checks;

public final class v_2 extends Binder implements j_2 {
    public final x_2 a;

    public v_2(x_2 multiInstanceInvalidationClient) {
        this.a = multiInstanceInvalidationClient;
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        return z(code, parcel, parcel2, flags);
    }

    @Override
    public final void q1(String[] strArr) {
        Checks.checkParameter("tables", strArr);
        x_2 multiInstanceInvalidationClient = this.a;
        // The tables are handed to the client's executor c, so the work runs there and not on the
        // thread that delivered the transaction.
        multiInstanceInvalidationClient.c.execute(new u_2(0, multiInstanceInvalidationClient, strArr));
    }

    /**
     * Codes 1 to 16777215 must carry the matching interface token or enforceInterface throws. Code
     * 1598968902 is answered with the descriptor, code 1 reads a string array and calls q1, and
     * any other code goes to Binder's default handling.
     */
    public final boolean z(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
        }
        if (code == 1598968902) {
            parcel2.writeString("androidx.room.IMultiInstanceInvalidationCallback");
            return true;
        } else if (code != 1) {
            return super.onTransact(code, parcel, parcel2, flags);
        } else {
            q1(parcel.createStringArray());
            return true;
        }
    }
}
