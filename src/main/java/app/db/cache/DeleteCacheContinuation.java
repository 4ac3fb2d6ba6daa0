/*
 * Resumes a suspended deleteCache(String) on a DbHappyDefault; the String cast picks that
 * overload. invokeSuspend records the awaited outcome in result and sets the sign bit of label, so
 * the method treats this object as a resumption.
 */
package app.db.cache;

import source.OldDbSource;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.deleteCache(String) call.
public final class DeleteCacheContinuation extends ContinuationImpl {
   public OldDbSource helper;
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public DeleteCacheContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.database.deleteCache((String)null, this);
   }
}
