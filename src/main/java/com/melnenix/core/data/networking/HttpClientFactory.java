package com.melnenix.core.data.networking;

import clientlogging.LogLevel;
import clientlogging.Logging;

import coroutines.CoroutineBuilders;

import defaultrequest.DefaultRequests;

import http.ContentType;
import http.HttpMessageProperties;

import httpclient.HttpClients;
import httpclient.WallMetricsApi;

import intrinsics.Intrinsics;

import io.ktor.client.engine.cio.CIO;

import java.util.Iterator;
import java.util.List;

import json.JsonFormats;

import logging.Logger;

import negotiation.ContentNegotiation;

import networksupport.DynamicHostInterceptor;
import networksupport.HttpClientFactoryCompanion;
import networksupport.HttpLogger;
import networksupport.LoadClientId;

import org.koin.core.annotation.Single;

import ranges.Ranges;

import request.RequestPipeline;
import request.RequestUtils;

import serialization.JsonSupport;

import text.Strings;

import unit.Unit;

import usecases.DynamicHostSource;
import usecases.FormsRepository;
import usecases.FormsSource;
import usecases.LanguageSource;
import usecases.VersionSource;

/**
 * Koin singleton that assembles the shared HTTP client, with JSON, logging, default headers and a
 * host-rewriting interceptor.
 */
@Single
public final class HttpClientFactory {
  private static final String CLIENT_ID_HEADER = "Clientid";
  private static final String TAG = "services-brightco";
  public static final HttpClientFactoryCompanion Companion = new HttpClientFactoryCompanion();
  private final DynamicHostSource getDynamicHost;
  public final FormsSource getSessionId;
  public final FormsRepository getCurrentClient;
  public final LanguageSource getLanguage;
  public final VersionSource getVersion;

  public HttpClientFactory(
      FormsRepository getCurrentClient,
      FormsSource getSessionId,
      LanguageSource getLanguage,
      VersionSource getVersion,
      DynamicHostSource getDynamicHost) {
    Intrinsics.checkNotNullParameter(getCurrentClient, "getCurrentClient");
    Intrinsics.checkNotNullParameter(getSessionId, "getSessionId");
    Intrinsics.checkNotNullParameter(getLanguage, "getLanguage");
    Intrinsics.checkNotNullParameter(getVersion, "getVersion");
    Intrinsics.checkNotNullParameter(getDynamicHost, "getDynamicHost");
    this.getCurrentClient = getCurrentClient;
    this.getSessionId = getSessionId;
    this.getLanguage = getLanguage;
    this.getVersion = getVersion;
    this.getDynamicHost = getDynamicHost;
  }

  public static final DynamicHostSource access$getGetDynamicHost$p(HttpClientFactory factory) {
    return factory.getDynamicHost;
  }

  public static final String access$modifyLogMessage(HttpClientFactory factory, String message) {
    return factory.modifyLogMessage(message);
  }

  /**
   * Blocks the calling thread until the client id loads, and runs each time the default request
   * block runs.
   */
  private final String getClientId() {
    String clientId = (String) CoroutineBuilders.runBlocking(null, new LoadClientId(this, null), 1, null);
    // Falls back to "62" when the loaded client id is empty
    return clientId.length() <= 0 ? "62" : clientId;
  }

  /**
   * Reformats a logged request by dropping the Content-Type, BODY END and method lines and turning
   * "BODY START" into "BODY: ".
   */
  private final String modifyLogMessage(String message) {
    List list = Strings.lines(message);
    StringBuilder sb = new StringBuilder();
    Iterator iterator = list.iterator();
    // Lines before the body keep their newline; once the body starts, the remaining lines are
    // joined with no separator.
    boolean isHeadersPart = true;

    while (iterator.hasNext()) {
      String str = (String) iterator.next();

      if (!Strings.startsWith(str, "BODY Content-Type", false, 2, null)
          && !Strings.startsWith(str, "BODY END", false, 2, null)
          && !Strings.startsWith(str, "METHOD: HttpMethod", false, 2, null)) {
        if (Strings.startsWith(str, "BODY START", false, 2, null)) {
          sb.append(Strings.replace(str, "BODY START", "BODY: ", false, 4, null));
          isHeadersPart = false;
        } else {
          if (isHeadersPart) {
            sb.append(str).append("\n");
          } else {
            sb.append(str);
          }
        }
      }
    }
    String string = sb.toString();
    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
    return string;
  }

  /**
   * Builds the client on the CIO engine; the plugins and default headers are set inside the config
   * block.
   */
  public final WallMetricsApi build() {
    WallMetricsApi client = HttpClients.create(CIO.INSTANCE, config -> {
      config.install(ContentNegotiation.Plugin, negotiation -> {
        JsonSupport.json(negotiation, JsonFormats.build(null, builder -> {
          // Lenient decoding: unknown keys are ignored, and values that don't fit are coerced to
          // defaults instead of failing.
          builder.setIgnoreUnknownKeys(true);
          builder.setLenient(true);
          // Null properties are left out of the output, while properties at their default values
          // are still written.
          builder.setExplicitNulls(false);
          builder.setEncodeDefaults(true);
          builder.setCoerceInputValues(true);
          return Unit.INSTANCE;
        }, 1, null), null, 2, null);
        return Unit.INSTANCE;
      });
      config.install(Logging.Companion, logging -> {
        logging.setLogger(new HttpLogger());
        // BODY level logs headers and full bodies for every request.
        logging.setLevel(LogLevel.BODY);
        return Unit.INSTANCE;
      });
      DefaultRequests.defaultRequest(config, request -> {
        HttpMessageProperties.contentType(request, ContentType.Application.INSTANCE.getJson());
        // getClientId() is evaluated inside this block, so each request carries the client id
        // current at that point.
        RequestUtils.header(request, CLIENT_ID_HEADER, getClientId());
        return Unit.INSTANCE;
      });
      return Unit.INSTANCE;
    });
    // The interceptor is added after the client is created, so it sees each request once the
    // defaults have been applied.
    client.getRequestPipeline().intercept(RequestPipeline.Phases.getPhase(), new DynamicHostInterceptor(this, null));
    return client;
  }

  /**
   * Empty messages log nothing; a 9000-character message logs as 4000, 4000 and 1000.
   */
  public final void logInChunks(String message) {
    // Writes the message in pieces of at most 4000 characters
    for (int start = 0; start < message.length(); start += 4000) {
      String chunk = message.substring(start, Ranges.coerceAtMost(message.length(), start + 4000));
      Logger.Companion.tag(TAG).log(chunk);
    }
  }
}
