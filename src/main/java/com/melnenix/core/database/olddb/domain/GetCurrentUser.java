package com.melnenix.core.database.olddb.domain;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

/**
 * Thin wrapper that passes the current-user lookup through to the config use case.
 */
@Single
public final class GetCurrentUser implements usecase.GetCurrentUser {
  private final usecase.GetCurrentUser getCurrentUser;

  public GetCurrentUser(usecase.GetCurrentUser getCurrentUser) {
    Intrinsics.checkNotNullParameter(getCurrentUser, "getCurrentUser");
    this.getCurrentUser = getCurrentUser;
  }

  /**
   * Returns either the user string or the coroutine-suspended marker.
   */
  public final Object invoke(Continuation<? super String> continuation) {
    return getCurrentUser.invoke(continuation);
  }
}
