/*
 * Runs the signatures screen's network work and reports the results to an attached presenter. Each
 * request method reads the stored login, builds a URL from its session id, the device language and
 * the app version, shows a loading message and hands the URL to a sender with this object as the
 * callback. With no stored login it does nothing at all. Every callback returns at once if no
 * presenter is attached; otherwise it hides loading and forwards the outcome. attachPresenter must
 * run before requests for loading and results to reach the screen.
 */
package app.signatures;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseCheckSignStatus;
import com.valtevel.brasarex.dto.response.ResponseListSigns;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.WriteDocumentException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;

import app.permissions.ActivityResultHelper;

import download.DownloadRequestSender;

import signstatus.PinRequests;

import sign.PinRequestSender;

import requests.SignaturesRequestSender;
import requests.TicketDetailRequestSender;

import java.io.IOException;

import session.SessionManager;

/**
 * Coordinates signature operations between presentation and worker requests.
 */
public class SignaturesInteractorImpl
        implements
        SignaturesInteractor,
        SignaturesRequestSender.Callback,
        TicketDetailRequestSender.Callback,
        PinRequestSender.Callback,
        DownloadRequestSender.Callback,
        PinRequests.Callback {

  /**
   * Null until attachPresenter runs. Every use is guarded, so callbacks that arrive without a
   * presenter are dropped.
   */
  private SignaturesPresenter view;
  private final Context context;
  /**
   * Holds the stored profile JSON keyed by user id, which canSign and getProfile read.
   */
  private final SessionManager dataStore;

  /**
   * Creates an interactor for signatures operations.
   *
   * @param context context used for session and device data.
   */
  public SignaturesInteractorImpl(Context context) {
    this.context = context;
    this.dataStore = SessionManager.getInstance(context);
  }

  @Override
  public void attachPresenter(SignaturesPresenter view) {
    this.view = view;
  }

  @Override
  public void checkSignStatus() {
    // A null login skips the request entirely, so no loading message appears.
    final ResponseLogin user = this.getUserData();

    if (user != null) {
      final String sessionId = user.getSessionId();
      final String apiUrl = ApiUrls.getSignStatusUrl(
          sessionId,
          DeviceInfo.getLanguage(this.context),
          DeviceInfo.getAppVersion(context)
      );

      if (this.view != null) {
        this.view.showLoading(LocalizedStrings.get("LOADING"));
      }
      PinRequests.send(apiUrl, this);
    }
  }

  @Override
  public void fetchSignatures() {
    final ResponseLogin user = this.getUserData();

    if (user != null) {
      final String sessionId = user.getSessionId();
      final String apiUrl = ApiUrls.getSignaturesUrl(
          sessionId,
          DeviceInfo.getLanguage(this.context),
          DeviceInfo.getAppVersion(context)
      );

      if (this.view != null) {
        this.view.showLoading(LocalizedStrings.get("LOADING"));
      }
      SignaturesRequestSender.send(apiUrl, this);
    }
  }

  @Override
  public void downloadDocument(String guid, DocumentTicket document) {
    final ResponseLogin user = this.getUserData();
    if (user != null) {
      final String sessionId = user.getSessionId();
      final String apiUrl = ApiUrls.getDownloadUrl(
          sessionId,
          guid,
          Uri.parse(document.getUrl()),
          document.getSecurityPin(),
          1,
          DeviceInfo.getLanguage(this.context),
          DeviceInfo.getAppVersion(context));

      if (this.view != null) {
        this.view.showLoading(LocalizedStrings.get("DOWNLOADING"));
      }
      // document and guid travel with the request so that onDocumentDownloaded can recover them
      // from the same keys.
      final Bundle params = new Bundle();
      params.putSerializable("document", document);
      params.putSerializable("guid", guid);

      DownloadRequestSender.send(apiUrl, params, this);
    }
  }

  @Override
  public void loadTicketDetail(String identifier) {
    final ResponseLogin user = this.getUserData();

    if (user != null) {
      final String sessionId = user.getSessionId();
      final String apiUrl = ApiUrls.getTicketDetailUrl(
          sessionId,
          identifier,
          DeviceInfo.getLanguage(this.context),
          DeviceInfo.getAppVersion(context)
      );

      if (this.view != null) {
        this.view.showLoading(LocalizedStrings.get("LOADING"));
      }

      TicketDetailRequestSender.send(apiUrl, this);
    }
  }

  @Override
  public void signDocument(String pin, DocumentTicket document, String guid) {
    final ResponseLogin user = this.getUserData();

    if (user != null) {
      final String sessionId = user.getSessionId();
      // The document id is sent in its string form, and the PIN goes into the URL as given.
      final String apiUrl = ApiUrls.getSignUrl(sessionId,
          guid,
          String.valueOf(document.getId()),
          pin,
          DeviceInfo.getLanguage(this.context),
          DeviceInfo.getAppVersion(context));

      if (this.view != null) {
        this.view.showLoading(LocalizedStrings.get("SENDING"));
      }
      // These are the same keys as in downloadDocument; onSignFailed and onPinRequired read
      // document and guid back from the bundle they receive.
      final Bundle params = new Bundle();
      params.putSerializable("document", document);
      params.putSerializable("guid", guid);

      PinRequestSender.send(apiUrl, params, this);
    }
  }

  @Override
  public boolean canSign() {
    final ResponseLogin user = this.getUserData();
    if (user != null) {
      String profileJson = dataStore.getProfileJson(user.getId());
      // A profile that fails to parse counts as not allowed to sign, as does a missing login.
      try {
        final ResponseProfile profile = JsonParser.parseProfile(profileJson);
        return profile.canSign();
      } catch (HappyException exception) {
      }
    }
    return false;
  }

  @Override
  public ResponseProfile getProfile() {
    final ResponseLogin user = this.getUserData();
    if (user != null) {
      String profileJson = dataStore.getProfileJson(user.getId());
      try {
        // Returns null both when there is no login and when the stored JSON does not parse, so
        // callers must handle null.
        return JsonParser.parseProfile(profileJson);
      } catch (HappyException exception) {
      }
    }
    return null;
  }

  @Override
  public ResponseLogin getUserData() {
    return ResponseLogin.loadInstance(this.context);
  }

  @Override
  public void onSignFailed(Bundle params, HappyException exception) {
    if (this.view == null) {
      return;
    }
    this.view.finishLoading();

    // The exception is not forwarded; the presenter only gets the document and guid. A bundle
    // without a document just ends loading.
    final DocumentTicket document = (DocumentTicket) params.getSerializable("document");
    String guid = (String) params.getSerializable("guid");

    if (document != null) {
      this.view.showSignFailed(document, guid);
    }
  }

  @Override
  public void onActionDone(BaseDto data) {
    if (this.view == null) {
      return;
    }

    this.view.finishLoading();
    this.view.onActionDone();
  }

  @Override
  public void onSignStatusReceived(ResponseCheckSignStatus data) {
    if (this.view == null) {
      return;
    }

    this.view.finishLoading();
    this.view.onStatusChecked();
  }

  @Override
  public void onPinRequired(Bundle data) {
    if (this.view == null) {
      return;
    }

    this.view.finishLoading();
    // retry_pin is read with Bundle.getBoolean, which yields false when the key is absent.
    this.view.showPinDialog(
        (DocumentTicket) data.getSerializable("document"),
        data.getString("guid"),
        data.getBoolean("retry_pin"));
  }

  @Override
  public void failureCall(HappyException exception) {
    if (this.view == null) {
      return;
    }

    this.view.finishLoading();
    this.view.errorService(exception);
  }

  @Override
  public void onDocumentDownloaded(byte[] data, Bundle params) {
    if (this.view == null) {
      return;
    }

    // With no document in the bundle, nothing is saved and only loading is hidden.
    final DocumentTicket document = (DocumentTicket) params.getSerializable("document");
    final String guid = (String) params.getSerializable("guid");

    if (document != null) {
      // If the file fails to write, an error is reported (which clears loading) and nothing more.
      try {
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(context);
        activityResultHelper.saveFile(data, document.getName());
      } catch (IOException exception) {
        // The message is the localized prefix, then the file name, then a newline. For example, a
        // document named a.pdf gives the prefix followed by a.pdf and a line break.
        final String pdfName = document.getName();

        failureCall(
            new WriteDocumentException(
                LocalizedStrings.get("ERROR_DOWNLOAD_FILE") + pdfName + "\n"));
        // Returning here keeps the finishLoading call below from running a second time after
        // failureCall.
        return;
      }

      // The presenter is told before loading is hidden at the end.
      this.view.onDocumentSaved(document, guid);
    }

    this.view.finishLoading();
  }

  @Override
  public void onSignaturesReceived(ResponseListSigns data) {
    if (this.view == null) {
      return;
    }

    this.view.finishLoading();
    this.view.onSignaturesLoaded(data);
  }

  @Override
  public void onSignaturesFailed(HappyException exception) {
    if (this.view == null) {
      return;
    }

    this.view.finishLoading();
    this.view.onListFailed();
  }
}
