/*
 * Builds the shared Ktor HTTP client on the CIO engine. It layers lenient JSON content
 * negotiation, body-level logging through HttpLogger, and a response observer that passes each
 * request and its answer text to Logger2. It also adds default JSON content type and client-id
 * headers, plus a DynamicHostInterceptor in the request pipeline. HttpLogger, LoadClientId and
 * DynamicHostInterceptor are each built with this factory instance. Static access$ methods expose
 * the private host use case and the log-reformatting method to code outside the class.
 */
package com.melnenix.core.data.networking;

import io.ktor.client.plugins.logging.LogLevel;
import io.ktor.client.plugins.logging.LoggingKt;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

import io.ktor.client.plugins.DefaultRequestKt;
import io.ktor.client.plugins.observer.ResponseObserverKt;

import io.ktor.http.ContentType;
import io.ktor.http.HttpMessagePropertiesKt;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientKt;

import kotlin.jvm.internal.Intrinsics;

import io.ktor.client.engine.cio.CIO;

import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import timber.log.Timber;

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationKt;

import networksupport.DynamicHostInterceptor;
import networksupport.HttpClientFactoryCompanion;
import networksupport.HttpLogger;
import networksupport.LoadClientId;

import org.koin.core.annotation.Single;

import kotlin.ranges.RangesKt;

import io.ktor.client.request.HttpRequest;
import io.ktor.client.request.HttpRequestPipeline;
import io.ktor.client.request.UtilsKt;
import io.ktor.client.statement.HttpResponse;
import io.ktor.client.statement.HttpResponseKt;
import io.ktor.http.content.TextContent;

import io.ktor.serialization.kotlinx.json.JsonSupportKt;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.Charsets;

import app.util.Logger2;

import usecase.GetCurrentClient;
import usecase.GetCurrentLanguage;
import usecase.GetCurrentVersion;
import usecase.GetDynamicHost;
import usecase.GetSessionId;

/**
 * Koin singleton that assembles the shared HTTP client, with JSON, logging, the ydev log's response
 * observer, default headers and a host-rewriting interceptor.
 */
@Single
public final class HttpClientFactory {
  /**
   * Header name under which getClientId's value is sent with each request through defaultRequest.
   */
  private static final String CLIENT_ID_HEADER = "Clientid";
  /**
   * Timber tag used by logInChunks for every chunk it writes.
   */
  private static final String TAG = "services-brightco";
  public static final HttpClientFactoryCompanion Companion = new HttpClientFactoryCompanion();
  /**
   * Private, so it is reached from outside only through access$getGetDynamicHost$p.
   */
  private final GetDynamicHost getDynamicHost;
  public final GetSessionId getSessionId;
  public final GetCurrentClient getCurrentClient;
  public final GetCurrentLanguage getLanguage;
  public final GetCurrentVersion getVersion;

  /**
   * Each use case is null-checked before it is stored, so a missing dependency fails at
   * construction instead of during a later request.
   */
  public HttpClientFactory(
      GetCurrentClient getCurrentClient,
      GetSessionId getSessionId,
      GetCurrentLanguage getLanguage,
      GetCurrentVersion getVersion,
      GetDynamicHost getDynamicHost) {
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

  public static final GetDynamicHost access$getGetDynamicHost$p(HttpClientFactory factory) {
    return factory.getDynamicHost;
  }

  public static final String access$modifyLogMessage(HttpClientFactory factory, String message) {
    return factory.modifyLogMessage(message);
  }

  /**
   * Called from the defaultRequest block, so the calling thread blocks in runBlocking until
   * LoadClientId produces a value, each time that block runs.
   */
  private final String getClientId() {
    String clientId;
    try {
      clientId = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new LoadClientId(this, null));
    } catch (InterruptedException e) {
      // runBlocking declares it for Java callers; the build block can't throw it.
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    }
    // Falls back to "62" when the loaded client id is empty
    return clientId.length() <= 0 ? "62" : clientId;
  }

  /**
   * Reformats a logged message line by line. It drops the body content-type, body-end and method
   * lines. Lines before "BODY START" keep their newline, and lines after it are joined with no
   * separator. Example: "METHOD: HttpMethod(value=GET)\nHEADERS\nBODY START\n{\"a\":1}\nBODY END"
   * becomes "HEADERS\nBODY: {\"a\":1}".
   */
  private final String modifyLogMessage(String message) {
    List list = StringsKt.lines(message);
    StringBuilder sb = new StringBuilder();
    Iterator iterator = list.iterator();
    boolean isHeadersPart = true;

    while (iterator.hasNext()) {
      String str = (String) iterator.next();

      // Matching is case-sensitive and prefix-only, so a line such as "  BODY END" with leading
      // spaces is kept.
      if (!StringsKt.startsWith(str, "BODY Content-Type", false)
          && !StringsKt.startsWith(str, "BODY END", false)
          && !StringsKt.startsWith(str, "METHOD: HttpMethod", false)) {
        if (StringsKt.startsWith(str, "BODY START", false)) {
          sb.append(StringsKt.replace(str, "BODY START", "BODY: ", false));
          isHeadersPart = false;
        } else {
          // The flag only goes from true to false, so any header-like line that appears after the
          // body marker is also joined without a newline.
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
   * Each call creates a new client. Sharing comes from the singleton provider in CoreDataModule,
   * not from this method.
   */
  public final HttpClient build() {
    HttpClient client = HttpClientKt.HttpClient(CIO.INSTANCE, config -> {
      config.install(ContentNegotiationKt.getContentNegotiation(), negotiation -> {
        JsonSupportKt.json(negotiation, JsonKt.Json(Json.Default, builder -> {
          // Unknown fields in answers are ignored and malformed-but-readable JSON is accepted.
          // Nulls are omitted when encoding, defaults are still written, and invalid inputs fall
          // back to property defaults instead of failing.
          builder.setIgnoreUnknownKeys(true);
          builder.setLenient(true);
          builder.setExplicitNulls(false);
          builder.setEncodeDefaults(true);
          builder.setCoerceInputValues(true);
          return Unit.INSTANCE;
        }), ContentType.Application.INSTANCE.getJson());
        return Unit.INSTANCE;
      });
      config.install(LoggingKt.getLogging(), logging -> {
        logging.setLogger(new HttpLogger(this));
        // BODY logs the request line and bodies but not headers.
        logging.setLevel(LogLevel.BODY);
        return Unit.INSTANCE;
      });
      // Each answer is handed to the ydev log with its request, before the caller reads it.
      ResponseObserverKt.ResponseObserver(config, this::logService);
      // The lambda runs for each request, so getClientId is evaluated again every time rather than
      // once at build.
      DefaultRequestKt.defaultRequest(config, request -> {
        HttpMessagePropertiesKt.contentType(request, ContentType.Application.INSTANCE.getJson());
        UtilsKt.header(request, CLIENT_ID_HEADER, getClientId());
        return Unit.INSTANCE;
      });
      return Unit.INSTANCE;
    });
    // State runs after the Before phase where defaultRequest applies, and before Transform
    // serializes the body. The interceptor therefore sees the defaults already set.
    client.getRequestPipeline().intercept(HttpRequestPipeline.Phases.getState(), new DynamicHostInterceptor(this, null));
    return client;
  }

  /** The answer's body is kept in memory by the client, so reading it here does not wait. */
  private Object logService(HttpResponse response, Continuation<? super Unit> continuation) {
    HttpRequest request = response.getCall().getRequest();
    // Only text bodies are captured. Any other request content, such as a byte array or no body,
    // is logged as an empty string.
    String body = request.getContent() instanceof TextContent ? ((TextContent) request.getContent()).getText() : "";
    try {
      // Decoded as UTF-8 regardless of the charset the response declares.
      String answer = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> HttpResponseKt.bodyAsText(response, Charsets.UTF_8, c));
      Logger2.service(request.getMethod().getValue(), request.getUrl().getEncodedPath(), body, answer);
    } catch (InterruptedException e) {
      // If interrupted, the interrupt flag is restored and the entry is skipped rather than
      // failing the response.
      Thread.currentThread().interrupt();
    }
    return Unit.INSTANCE;
  }

  public final void logInChunks(String message) {
    // Writes the message in pieces of at most 4000 characters
    for (int start = 0; start < message.length(); start += 4000) {
      // Example: a 9500-character message is written as [0,4000), [4000,8000) and [8000,9500). An
      // empty message writes nothing.
      String chunk = message.substring(start, RangesKt.coerceAtMost(message.length(), start + 4000));
      Timber.Forest.tag(TAG).d(chunk);
    }
  }
}
