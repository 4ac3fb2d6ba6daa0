/*
 * Base for the caller side of Binder calls. A subclass gets a parcel from obtainRequestParcel that
 * already carries the interface descriptor, fills it, and hands it to transactAndRead. That method
 * sends it, rethrows any exception the remote side wrote into the reply, and recycles both
 * parcels.
 */
package credentials;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractProxy implements IInterface {
   private final IBinder binder;
   private final String descriptor;

   protected AbstractProxy(IBinder binder, String descriptor) {
      this.binder = binder;
      this.descriptor = descriptor;
   }

   protected final Parcel obtainRequestParcel() {
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(this.descriptor);
      return parcel;
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }

   protected final void transactAndRead(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.binder.transact(code, data, reply, 0);
         reply.readException();
      } finally {
         // The caller's data parcel is recycled here too, so it must not be touched after
         // transactAndRead returns or throws.
         data.recycle();
         reply.recycle();
      }

   }
}
