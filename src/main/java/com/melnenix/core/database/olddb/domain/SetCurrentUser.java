/*
 * Koin singleton that forwards setting the current user to the injected use case along with the
 * caller's continuation. It returns the suspension marker when the delegate suspends and Unit
 * otherwise, so the caller's coroutine resumes correctly either way.
 */
package com.melnenix.core.database.olddb.domain;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetCurrentUser implements usecase.SetCurrentUser {
  private final usecase.SetCurrentUser setCurrentUser;

  public SetCurrentUser(usecase.SetCurrentUser setCurrentUser) {
    Intrinsics.checkNotNullParameter(setCurrentUser, "setCurrentUser");
    this.setCurrentUser = setCurrentUser;
  }

  public final Object invoke(String user, Continuation<? super Unit> continuation) {
     Object result = setCurrentUser.invoke(user, continuation);
     if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result;
    return Unit.INSTANCE;
  }
}
