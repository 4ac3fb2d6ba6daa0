package com.melnenix.core.data;

import httpclient.WallMetricsApi;

import intrinsics.Intrinsics;

import com.melnenix.core.data.networking.HttpClientFactory;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Single;

@org.koin.core.annotation.Module
@ComponentScan
public final class CoreDataModule {

  /**
   * Koin singleton, so every consumer of WallMetricsApi shares the one client built by the
   * factory.
   */
  @Single
  public final WallMetricsApi provideHttpClient(HttpClientFactory httpClientFactory) {
    Intrinsics.checkNotNullParameter(httpClientFactory, "httpClientFactory");
    return httpClientFactory.build();
  }
}
