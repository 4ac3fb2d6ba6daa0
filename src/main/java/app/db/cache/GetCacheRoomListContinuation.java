/*
 * Resumes a suspended getCache() on an OldDbSourceRoom. invokeSuspend stores the awaited outcome
 * in result, sets the sign bit of label to mark a resumption, and calls the one-argument getCache
 * with itself.
 */
package app.db.cache;

import com.melnenix.core.database.olddb.data.OldDbSourceRoom;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of the suspending OldDbSourceRoom.getCache() call.
public final class GetCacheRoomListContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final OldDbSourceRoom room;

   public GetCacheRoomListContinuation(OldDbSourceRoom room, Continuation completion) {
      super(completion);
      this.room = room;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.room.getCache(this);
   }
}
