/*
 * Exposes a single shared Migration2To3 instance as a static constant for reuse.
 */
package app.db.cache;

public abstract class CacheMigrations {
   public static final Migration2To3 MIGRATION_2_3 = new Migration2To3();
}
