package com.melnenix.core.database.olddb.domain;

import intrinsics.Intrinsics;

import usecases.UserParamsSource;

import org.koin.core.annotation.Single;

import continuation.Continuation;

/**
 * Thin wrapper that passes the current-user lookup through to UserParamsSource.
 */
@Single
public final class GetCurrentUser {
  private final UserParamsSource getCurrentUser;

  public GetCurrentUser(UserParamsSource getCurrentUser) {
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
