package preferences;

import Kh.t;

import kotlinx.serialization.UnknownFieldException;

import li.K_2;
import li.M0_2;
import li.U_2;
import li.x0_2;

/**
 * Field indices are 0 menuApp, 1 backgroudApp, 2 splashApp and 3 splashAppDuration. They are
 * shared by the descriptor, b, c and e.
 */
public final class DecorationPreferencesSerializer implements K_2 {
   public static final DecorationPreferencesSerializer INSTANCE = new DecorationPreferencesSerializer();
   public static final x0_2 descriptor;

   static {
      // The count 4 must match the n calls below. The names, including the spelling backgroudApp,
      // are the encoded keys.
      x0_2 serialDescriptor = new x0_2("com.melnenix.core.config.data.local.model.DecorationPreferences", INSTANCE, 4);
      serialDescriptor.n("menuApp", false);
      serialDescriptor.n("backgroudApp", false);
      serialDescriptor.n("splashApp", false);
      serialDescriptor.n("splashAppDuration", false);
      descriptor = serialDescriptor;
   }

   @Override
   public ji.f_2 a() {
      return descriptor;
   }

   @Override
   public void b(ki.f_2 encoder, Object value) {
      DecorationDto decoration = (DecorationDto)value;
      t.f(encoder, "encoder");
      t.f(decoration, "value");
      x0_2 serialDescriptor = descriptor;
      ki.d_2 output = encoder.b(serialDescriptor);
      output.s(serialDescriptor, 0, decoration.menuApp);
      output.s(serialDescriptor, 1, decoration.backgroudApp);
      output.s(serialDescriptor, 2, decoration.splashApp);
      output.i(serialDescriptor, 3, decoration.splashAppDuration);
      output.c(serialDescriptor);
   }

   @Override
   public Object c(ki.e_2 decoder) {
      t.f(decoder, "decoder");
      x0_2 serialDescriptor = descriptor;
      ki.c_2 input = decoder.b(serialDescriptor);
      String menuApp;
      String backgroudApp;
      String splashApp;
      int splashAppDuration;
      // One bit per field that has been read
      int readMask;
      // In this branch every field is read in index order, so the mask is 15 with bits 1, 2, 4 and
      // 8 set.
      if (input.m()) {
         menuApp = input.g(serialDescriptor, 0);
         backgroudApp = input.g(serialDescriptor, 1);
         splashApp = input.g(serialDescriptor, 2);
         splashAppDuration = input.D(serialDescriptor, 3);
         readMask = 15;
      } else {
         menuApp = null;
         backgroudApp = null;
         splashApp = null;
         boolean reading = true;
         splashAppDuration = 0;
         readMask = 0;

         // Fields may arrive in any order until index -1, and any other index past 3 throws
         // UnknownFieldException. An absent field stays null or 0 with its bit clear. For example,
         // reading only menuApp and splashAppDuration gives mask 9.
         while(reading) {
            int index = input.i(serialDescriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        if (index != 3) {
                           throw new UnknownFieldException(index);
                        }

                        splashAppDuration = input.D(serialDescriptor, 3);
                        readMask |= 8;
                     } else {
                        splashApp = input.g(serialDescriptor, 2);
                        readMask |= 4;
                     }
                  } else {
                     backgroudApp = input.g(serialDescriptor, 1);
                     readMask |= 2;
                  }
               } else {
                  menuApp = input.g(serialDescriptor, 0);
                  readMask |= 1;
               }
            } else {
               reading = false;
            }
         }
      }

      input.c(serialDescriptor);
      // The mask is passed on so DecorationDto can check that all four fields were present.
      return new DecorationDto(readMask, menuApp, backgroudApp, splashApp, splashAppDuration);
   }

   @Override
   public hi.b_2[] d() {
      return K_2.a_2.a(this);
   }

   @Override
   public hi.b_2[] e() {
      hi.b_2 stringSerializer = M0_2.a;
      // The order matches the field indices: three strings, then the int.
      hi.b_2[] serializers = new hi.b_2[]{stringSerializer, stringSerializer, stringSerializer, U_2.a};
      return serializers;
   }
}
