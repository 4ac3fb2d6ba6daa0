/*
 * Builds z6.c_2 values that each supply a VersionComponent. fromValues wraps a fixed name and
 * version. fromExtractor registers a factory that takes a Context from the container, casts it,
 * and passes it to the extractor to produce the version.
 */
package versioninfo;

import android.content.Context;

import z6.q_2;

public abstract class VersionInfoComponents {
   public static z6.c_2 fromValues(String name, String version) {
      return z6.c_2.l(VersionComponent.of(name, version), VersionComponent.class);
   }

   public static z6.c_2 fromExtractor(String name, VersionExtractor extractor) {
      return z6.c_2.m(VersionComponent.class).b(q_2.k(Context.class)).f((container) -> {
         return createWithExtractor(name, extractor, container);
      }).d();
   }

   private static VersionComponent createWithExtractor(String name, VersionExtractor extractor, z6.d_2 container) {
      // The extractor runs only when this factory is invoked, not when fromExtractor is called.
      return VersionComponent.of(name, extractor.extract((Context)container.a(Context.class)));
   }

   public interface VersionExtractor {
      String extract(Object context);
   }
}
