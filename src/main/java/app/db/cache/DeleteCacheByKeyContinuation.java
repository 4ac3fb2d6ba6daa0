/*
 * Resumes a suspended deleteCache(CacheItem) on a DbHappyDefault; the cast on the argument selects
 * that overload over deleteCache(String). invokeSuspend stores the awaited outcome in result, sets
 * the sign bit of label to mark a resumption, and passes itself back.
 */
package app.db.cache;

import source.OldDbSource;
import app.model.CacheItem;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.deleteCache(CacheItem) call.
public final class DeleteCacheByKeyContinuation extends ContinuationImpl {
   public OldDbSource helper;
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public DeleteCacheByKeyContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.database.deleteCache((CacheItem)null, this);
   }
}
