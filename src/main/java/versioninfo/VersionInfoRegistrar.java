/*
 * Builds a version string from a set of VersionComponent entries. The set is formatted once in the
 * constructor, and each getVersionInfo call appends whatever versions VersionInfoProvider
 * currently holds. component() builds the z6.c_2 registration whose factory creates this class
 * from the container's VersionComponent set and VersionInfoProvider.getInstance().
 */
package versioninfo;

import java.util.Iterator;
import java.util.Set;

import z6.q_2;

public class VersionInfoRegistrar implements VersionInfoSource {
   private final String versionInfo;
   private final VersionInfoProvider infoProvider;

   VersionInfoRegistrar(Set<VersionComponent> components, VersionInfoProvider infoProvider) {
      this.versionInfo = formatVersions(components);
      this.infoProvider = infoProvider;
   }

   public static z6.c_2 component() {
      return z6.c_2.c(VersionInfoSource.class).b(q_2.o(VersionComponent.class)).f((container) -> {
         return createInstance(container);
      }).d();
   }

   private static VersionInfoSource createInstance(z6.d_2 container) {
      return new VersionInfoRegistrar(container.f(VersionComponent.class), VersionInfoProvider.getInstance());
   }

   /**
    * Entries are written as name/version and separated by single spaces, in the set's iteration
    * order. Example: components a with 1.0 and b with 2.1 give a/1.0 b/2.1.
    */
   private static String formatVersions(Set<VersionComponent> components) {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = components.iterator();

      while(iterator.hasNext()) {
         VersionComponent component = (VersionComponent)iterator.next();
         builder.append(component.getName());
         builder.append('/');
         builder.append(component.getVersion());
         // A space goes between entries only, so there is none after the last one.
         if (iterator.hasNext()) {
            builder.append(' ');
         }
      }

      return builder.toString();
   }

   @Override
   public String getVersionInfo() {
      String result;
      // Provider versions are read on every call, so entries added after construction still show
      // up. They are joined to the fixed part by one space.
      if (this.infoProvider.getVersions().isEmpty()) {
         result = this.versionInfo;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(this.versionInfo);
         builder.append(" ");
         builder.append(formatVersions(this.infoProvider.getVersions()));
         result = builder.toString();
      }

      return result;
   }
}
