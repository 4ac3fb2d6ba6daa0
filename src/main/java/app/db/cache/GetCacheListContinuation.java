/*
 * Resumes a suspended getCache() on a DbHappyDefault and keeps a Collection and an Iterator across
 * suspensions. invokeSuspend saves the outcome in result and sets the sign bit of label to mark a
 * resumption. It then calls the one-argument getCache with itself.
 */
package app.db.cache;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.getCache() call.
public final class GetCacheListContinuation extends ContinuationImpl {
   public DbHappyDefault owner;
   public Collection collection;
   public Iterator iterator;
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public GetCacheListContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.database.getCache(this);
   }
}
