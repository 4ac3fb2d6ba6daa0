/*
 * Resumes a suspended encrypt on a DbHappyDefault. invokeSuspend stores the awaited outcome in
 * result and sets the sign bit of label to tell encrypt this is a resumption. It then re-enters
 * encrypt through access$encrypt with this object, whose item and other fields persist across the
 * suspension.
 */
package app.db.cache;

import app.model.CacheItem;

import com.melnenix.core.database.olddb.data.DbHappyDefault;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending DbHappyDefault.encrypt call.
public final class EncryptContinuation extends ContinuationImpl {
   public Object value;
   public Object data;
   public CacheItem item;
   public int label;
   public Object result;
   public final DbHappyDefault database;

   public EncryptContinuation(DbHappyDefault database, Continuation completion) {
      super(completion);
      this.database = database;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return DbHappyDefault.access$encrypt(this.database, (CacheItem) null, this);
   }
}
