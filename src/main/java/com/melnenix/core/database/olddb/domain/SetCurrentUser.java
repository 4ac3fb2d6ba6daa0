package com.melnenix.core.database.olddb.domain;

import suspension.CoroutineIntrinsics;

import intrinsics.Intrinsics;

import usecases.UserParamsWriter;

import org.koin.core.annotation.Single;

import unit.Unit;

import continuation.Continuation;

@Single
public final class SetCurrentUser {
  private final UserParamsWriter setCurrentUser;

  public SetCurrentUser(UserParamsWriter setCurrentUser) {
    Intrinsics.checkNotNullParameter(setCurrentUser, "setCurrentUser");
    this.setCurrentUser = setCurrentUser;
  }

  /**
   * Returns the suspended marker unchanged so the caller suspends; any other result means the
   * write finished, and Unit is returned.
   */
  public final Object invoke(String user, Continuation<? super Unit> continuation) {
     Object result = setCurrentUser.invoke(user, continuation);
     if (result == CoroutineIntrinsics.getCoroutineSuspended()) return result;
    return Unit.INSTANCE;
  }
}
