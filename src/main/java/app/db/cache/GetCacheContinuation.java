/*
 * Resumes a suspended getCache(String) on a DbHappyDefault and keeps owner and helper across the
 * suspension. invokeSuspend stores the awaited outcome in result and sets the sign bit of label to
 * flag a resumption. It then calls the two-argument, keyed getCache with itself.
 */
package app.db.cache;

import source.OldDbSource;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.getCache(String) call.
public final class GetCacheContinuation extends ContinuationImpl {
   public DbHappyDefault owner;
   public OldDbSource helper;
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public GetCacheContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.database.getCache(null, this);
   }
}
