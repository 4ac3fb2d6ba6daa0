/*
 * Client for a credentials service, built on the base client g_2. It supplies the service
 * interface descriptor and the start action string. It turns the binder it receives into a
 * CredentialsServiceProxy and hands over a bundle from settings made once in the constructor.
 */
package credentials;

import T4.g_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class CredentialsClient extends g_2 {
   private final K4.g_2 settings;

   public CredentialsClient(Context context, Looper looper, T4.d_2 clientSettings, K4.g_2 options, com.google.android.gms.common.api.c_2.a_2 callbacks, com.google.android.gms.common.api.c_2.b_2 failureListener) {
      super(context, looper, 68, clientSettings, callbacks, failureListener);
      // A null options argument falls back to K4.g_2.w; the builder then gets
      // CredentialsApiOptions.defaultValue() before the settings object is built from it.
      K4.f_2 builder = new K4.f_2(options == null ? K4.g_2.w : options);
      builder.a(CredentialsApiOptions.defaultValue());
      this.settings = new K4.g_2(builder);
   }

   @Override
   protected final String C() {
      return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
   }

   @Override
   protected final String D() {
      return "com.google.android.gms.auth.api.credentials.service.START";
   }

   @Override
   public final int l() {
      return 12800000;
   }

   @Override
   protected final IInterface q(IBinder binder) {
      IInterface service;
      // A null binder gives a null service instead of a proxy around nothing.
      if (binder == null) {
         service = null;
      } else {
         // An existing CredentialsServiceProxy returned for this descriptor is reused; any other
         // result, including null, leads to a new proxy around the binder.
         IInterface local = binder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
         if (local instanceof CredentialsServiceProxy) {
            service = (CredentialsServiceProxy)local;
         } else {
            service = new CredentialsServiceProxy(binder);
         }
      }

      return service;
   }

   @Override
   protected final Bundle y() {
      return this.settings.a();
   }
}
