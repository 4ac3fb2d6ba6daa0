/*
 * Base for the receiving side of Binder objects. The constructor registers this object under the
 * descriptor. onTransact checks the interface token on ordinary call codes, lets Binder try higher
 * codes first, and sends every remaining call to the subclass's dispatchTransaction.
 */
package credentials;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractStub extends Binder implements IInterface {
   protected AbstractStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above the user call range are offered to Binder first
      if (code > 16777215) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         // Throws SecurityException when the incoming token does not match this object's
         // descriptor, so such calls never reach dispatchTransaction.
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      // High codes that Binder did not handle also end up here.
      return this.dispatchTransaction(code, data, reply, flags);
   }

   protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
