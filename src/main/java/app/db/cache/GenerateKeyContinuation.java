/*
 * Resumes a suspended generateSecretKey on a KeyGenerator. invokeSuspend saves the awaited outcome
 * in result and sets the sign bit of label, so generateSecretKey knows it is being resumed with
 * this object. It then calls generateSecretKey again, passing itself.
 */
package app.db.cache;

import com.melnenix.core.database.olddb.data.cryptography.KeyGenerator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending KeyGenerator.generateSecretKey call.
public final class GenerateKeyContinuation extends ContinuationImpl {
   public Object value;
   public int label;
   public Object result;
   public final KeyGenerator generator;

   public GenerateKeyContinuation(KeyGenerator generator, Continuation completion) {
      super(completion);
      this.generator = generator;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.generator.generateSecretKey(this);
   }
}
