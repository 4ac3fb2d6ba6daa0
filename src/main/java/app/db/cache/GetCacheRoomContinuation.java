/*
 * Resumes a suspended keyed getCache on an OldDbSourceRoom. invokeSuspend stores the awaited
 * outcome in result, sets the sign bit of label to mark a resumption, and calls the two-argument
 * getCache with itself.
 */
package app.db.cache;

import com.melnenix.core.database.olddb.data.OldDbSourceRoom;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending OldDbSourceRoom.getCache(String) call.
public final class GetCacheRoomContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final OldDbSourceRoom room;

   public GetCacheRoomContinuation(OldDbSourceRoom room, Continuation completion) {
      super(completion);
      this.room = room;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.room.getCache(null, this);
   }
}
