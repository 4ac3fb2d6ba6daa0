/*
 * Resumes a suspended setCache on a CacheStore. invokeSuspend saves the awaited outcome in result,
 * sets the sign bit of label to mark a resumption, and calls dao.setCache with itself.
 */
package app.db.cache;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending CacheStore.setCache call.
public final class SetCacheContinuation extends ContinuationImpl {
   public CacheStore store;
   public int label;
   public Object result;
   public final CacheStore dao;

   public SetCacheContinuation(CacheStore dao, ContinuationImpl completion) {
      super(completion);
      this.dao = dao;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.dao.setCache(this);
   }
}
