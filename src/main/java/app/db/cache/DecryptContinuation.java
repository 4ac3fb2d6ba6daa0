/*
 * Resumes a suspended decrypt on a DbHappyDefault. invokeSuspend saves the awaited outcome in
 * result and sets the sign bit of label, so decrypt recognises this object as a resumption rather
 * than a new call. It then re-enters decrypt through access$decrypt, passing itself.
 */
package app.db.cache;

import app.model.CacheItem;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.decrypt call.
public final class DecryptContinuation extends ContinuationImpl {
   public Object value;
   public Object data;
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public DecryptContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return DbHappyDefault.access$decrypt(this.database, (CacheItem) null, this);
   }
}
