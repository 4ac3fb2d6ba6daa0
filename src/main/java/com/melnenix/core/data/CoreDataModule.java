package com.melnenix.core.data;

import io.ktor.client.HttpClient;

import kotlin.jvm.internal.Intrinsics;

import com.melnenix.core.data.networking.HttpClientFactory;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Single;

@org.koin.core.annotation.Module
@ComponentScan
public final class CoreDataModule {

  /**
   * Koin singleton, so every consumer of HttpClient shares the one client built by the
   * factory.
   */
  @Single
  public final HttpClient provideHttpClient(HttpClientFactory httpClientFactory) {
    Intrinsics.checkNotNullParameter(httpClientFactory, "httpClientFactory");
    return httpClientFactory.build();
  }
}
