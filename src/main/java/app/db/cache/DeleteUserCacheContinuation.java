/*
 * Resumes a suspended deleteUserCache on a DbHappyDefault. invokeSuspend saves the awaited outcome
 * in result and sets the sign bit of label, so deleteUserCache continues from its recorded step
 * instead of starting afresh. It then passes itself back in.
 */
package app.db.cache;

import source.OldDbSource;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.deleteUserCache call.
public final class DeleteUserCacheContinuation extends ContinuationImpl {
   public OldDbSource helper;
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public DeleteUserCacheContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.database.deleteUserCache(null, this);
   }
}
