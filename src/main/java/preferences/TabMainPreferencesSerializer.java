package preferences;

import Kh.t;

import kotlinx.serialization.UnknownFieldException;

import li.K_2;
import li.U_2;
import li.i_2;
import li.x0_2;

public final class TabMainPreferencesSerializer implements K_2 {
   public static final TabMainPreferencesSerializer INSTANCE = new TabMainPreferencesSerializer();
   public static final x0_2 descriptor;

   static {
      // There are two fields: index 0 is type and index 1 is menuIsVisible. These names are the
      // encoded keys and must stay in step with b, c and e.
      x0_2 serialDescriptor = new x0_2("com.melnenix.core.config.data.local.model.TabMainPreferences", INSTANCE, 2);
      serialDescriptor.n("type", false);
      serialDescriptor.n("menuIsVisible", false);
      descriptor = serialDescriptor;
   }

   @Override
   public ji.f_2 a() {
      return descriptor;
   }

   @Override
   public void b(ki.f_2 encoder, Object value) {
      DecorationItemDto item = (DecorationItemDto)value;
      t.f(encoder, "encoder");
      t.f(item, "value");
      x0_2 serialDescriptor = descriptor;
      ki.d_2 output = encoder.b(serialDescriptor);
      output.i(serialDescriptor, 0, item.type);
      output.o(serialDescriptor, 1, item.menuIsVisible);
      output.c(serialDescriptor);
   }

   @Override
   public Object c(ki.e_2 decoder) {
      t.f(decoder, "decoder");
      x0_2 serialDescriptor = descriptor;
      ki.c_2 input = decoder.b(serialDescriptor);
      int type;
      boolean menuIsVisible;
      // One bit per field that has been read
      int readMask;
      // Every field is read in index order, so mask 3 has bits 1 and 2 set.
      if (input.m()) {
         type = input.D(serialDescriptor, 0);
         menuIsVisible = input.n(serialDescriptor, 1);
         readMask = 3;
      } else {
         boolean reading = true;
         type = 0;
         menuIsVisible = false;
         readMask = 0;

         // Reads until index -1, and an index other than 0 or 1 throws UnknownFieldException. A
         // missing field is left at 0 or false with its bit clear; reading only type gives mask 1.
         while(reading) {
            int index = input.i(serialDescriptor);
            if (index == -1) {
               reading = false;
            } else if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }

               menuIsVisible = input.n(serialDescriptor, 1);
               readMask |= 2;
            } else {
               type = input.D(serialDescriptor, 0);
               readMask |= 1;
            }
         }
      }

      input.c(serialDescriptor);
      // The mask is passed on so DecorationItemDto can check that both fields were present.
      return new DecorationItemDto(readMask, type, menuIsVisible);
   }

   @Override
   public hi.b_2[] d() {
      return K_2.a_2.a(this);
   }

   @Override
   public hi.b_2[] e() {
      // The serializer order matches the indices: int, then boolean.
      return new hi.b_2[]{U_2.a, i_2.a};
   }
}
