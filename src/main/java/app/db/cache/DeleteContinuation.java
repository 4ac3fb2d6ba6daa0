/*
 * Resumes a suspended delete on a CacheStore. invokeSuspend keeps the awaited outcome in result,
 * sets the sign bit of label to mark a resumption, and calls dao.delete again with itself.
 */
package app.db.cache;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending CacheStore.delete call.
public final class DeleteContinuation extends ContinuationImpl {
   public CacheStore store;
   public String key;
   public int label;
   public Object result;
   public final CacheStore dao;

   public DeleteContinuation(CacheStore dao, Continuation completion) {
      super(completion);
      this.dao = dao;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.dao.delete(null, this);
   }
}
