/*
 * Resumes a suspended deleteAll on a CacheStore. invokeSuspend keeps the awaited outcome in
 * result, sets the sign bit of label to mark a resumption, and calls dao.deleteAll again with
 * itself.
 */
package app.db.cache;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending CacheStore.deleteAll call.
public final class DeleteAllContinuation extends ContinuationImpl {
   public CacheStore store;
   public String key;
   public int label;
   public Object result;
   public final CacheStore dao;

   public DeleteAllContinuation(CacheStore dao, Continuation completion) {
      super(completion);
      this.dao = dao;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.dao.deleteAll(null, this);
   }
}
