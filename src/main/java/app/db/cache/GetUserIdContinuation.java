/*
 * Resumes a suspended getUserId on a DbHappyDefault. invokeSuspend keeps the awaited outcome in
 * result, sets the sign bit of label so getUserId treats this object as a resumption, and calls it
 * again with itself.
 */
package app.db.cache;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.getUserId call.
public final class GetUserIdContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public GetUserIdContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.database.getUserId(null, this);
   }
}
