/*
 * Resumes a suspended upsertCache on a DbHappyDefault and keeps its item and other fields across
 * the suspension. invokeSuspend stores the awaited outcome in result and sets the sign bit of
 * label to flag a resumption. It then calls upsertCache with itself.
 */
package app.db.cache;

import app.model.CacheItem;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.upsertCache call.
public final class UpsertCacheContinuation extends ContinuationImpl {
   public Object value;
   public CacheItem item;
   public Object data;
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public UpsertCacheContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.database.upsertCache(null, this);
   }
}
