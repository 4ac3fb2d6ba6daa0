/*
 * Drives the event form for both creating and editing. The area, category and edited post are read
 * from the launching intent once, and whether story is null decides the title, the defaults, the
 * change check and which URL is built. Validation only calls back the view's onSubmitClicked; the
 * view then calls createEvent or editEvent, which read the saved login, build an
 * EventCreateRequest and send its URL through RequestExecutor. Either outcome calls finishLoading
 * first and then reports success or the error.
 */
package eventcreate;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.EventType;
import com.valtevel.brasarex.beans.LocationEvent;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.story.AddPhotoView;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import events.EventCreateRequest;
import network.HttpTransport;
import network.RequestExecutor;

/**
 * Creates or edits an event of an area. The screen's intent carries the area ("area"), the
 * category ("category") and, when an event is edited, its post ("story").
 */
public class AddEventPresenter {
    private final AddEventView view;
    private final CompanyArea area;
    private final Category category;
    private final Story story;
    /**
     * Starts empty and is replaced, not filled, by loadMentions. createEvent sends whatever list
     * is held here at that moment, while editEvent uses the list passed to it.
     */
    private ArrayList mentions = new ArrayList<>();

    public AddEventPresenter(AddEventView view, Intent intent) {
        this.view = view;
        this.area = (CompanyArea) intent.getSerializableExtra("area");
        this.category = (Category) intent.getSerializableExtra("category");
        // An extra missing from the intent stays null, and a null story means the form creates a
        // new event.
        this.story = (Story) intent.getSerializableExtra("story");
    }

    public void init() {
        view.setToolbarTitle(LocalizedStrings.get(story != null ? "EDIT_EVENT" : "CREATE_EVENT"));
        // Defaults are loaded only when a new event is being created.
        if (story == null) {
            view.loadEventDefaults();
        }
    }

    public CompanyArea getArea() {
        return area;
    }

    public Category getCategory() {
        return category;
    }

    public Story getStory() {
        return story;
    }

    /** Guests can be invited when the user may interact in the app (login configuration). */
    public boolean isGuestsEnabled() {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // With no saved login the answer is false rather than an error.
        return login != null && login.getConfig().isInteractiveEnabled();
    }

    public ArrayList getMentions() {
        return mentions;
    }

    /** The edited event's mentions become the form's. */
    public void loadMentions() {
        if (story != null) {
            // Copies into a new list, so later changes to the form's mentions leave the story's
            // list as it was.
            mentions = new ArrayList<>(story.getMentions());
        }
    }

    public LocationEvent getDefaultLocation() {
        return new LocationEvent();
    }

    public EventType getDefaultEventType() {
        return new EventType();
    }

    /** targetField 0 moved the start; an end before the start is dropped. */
    public void onDatesSelected(Date start, Date end, int targetField) {
        // With targetField 0, start on day 10 and end on day 5, the start is set and then the end
        // is reset. With targetField 1 and the end after the start, only the end is set. If start
        // or end is null, the order check is skipped.
        if (targetField == 0) {
            view.setStartDate(start);
        }
        if (end != null && start != null && end.before(start)) {
            view.resetEndDate();
        } else if (targetField != 0) {
            view.setEndDate(end);
        }
    }

    /** A title and a start date are required; then the form goes on to submit. */
    public void validateEvent(String title, Date startDate, EventType eventType, LocationEvent location, String description) {
        // title must not be null because trim is called on it, and a title of only spaces counts
        // as empty. The title is checked before the date, so only the first missing field is
        // reported, and the other arguments are not checked.
        if (TextUtils.isEmpty(title.trim())) {
            view.showResultMessage(LocalizedStrings.get("EVENT_TITLE_REQUIRED"));
        } else if (startDate == null) {
            view.showResultMessage(LocalizedStrings.get("EVENT_DATE_REQUIRED"));
        } else {
            view.onSubmitClicked();
        }
    }

    /** Whether the form differs from the edited event (or, for a new one, holds anything). */
    public boolean hasChanges(String title, LocationEvent location, String description, AddPhotoView photoView) {
        if (story == null) {
            // For a new event any title, description or attached file counts as a change, while a
            // location on its own does not.
            return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(description) || photoView.hasFiles();
        }
        // For an edit, only the title, text and location id are compared, and a null location
        // compares as a null id against the story's location id. Dates, type and photos are not
        // compared.
        return !title.equals(story.getTitle()) || !description.equals(story.getText())
                || !Objects.equals(location != null ? location.getId() : null, story.getEventLocation().getId());
    }

    public void createEvent(String title, String dateStart, String dateFinish, String eventType, LocationEvent location,
                            String description, ArrayList<String> images, String video, boolean guests, boolean canJoin) {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // With no saved login the method returns before sending, and no view callback follows.
        if (login == null) {
            return;
        }
        // canInvite is always false for a new event, and the area id goes both into the request
        // and into the URL.
        EventCreateRequest request = new EventCreateRequest(title, dateStart, dateFinish, eventType, location, description,
                mentions, images, video, guests, canJoin, false, area.getId());
        // ApiUrls builds the whole request into the URL from the session, the area, the request,
        // the device id and the app version.
        send(ApiUrls.createEventUrl(login.getSessionId(), area.getId(), request, false, new ArrayList<>(), 0,
                DeviceInfo.getDeviceId(view.getContext()), DeviceInfo.getAppVersion(view.getContext())));
    }

    public void editEvent(String areaId, String dateStart, String dateFinish, String title, String description,
                          String eventType, LocationEvent location, boolean resetConfirmations, ArrayList mentions,
                          boolean guests, boolean canJoin, boolean canInvite) {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        if (login == null) {
            return;
        }
        // Images and video are read from the view's photo picker at send time rather than passed
        // in. The mentions parameter shadows the field.
        EventCreateRequest request = new EventCreateRequest(title, dateStart, dateFinish, eventType, location, description,
                mentions, view.getPhotoView().getImages(), view.getPhotoView().getVideo(), guests, canJoin, canInvite, areaId);
        // Needs a non-null story, since the URL is built from the story's id.
        send(ApiUrls.editEventUrl(login.getSessionId(), story.getId(), request, resetConfirmations,
                DeviceInfo.getDeviceId(view.getContext()), DeviceInfo.getAppVersion(view.getContext())));
    }

    /**
     * Both outcomes call finishLoading before anything else, so the view leaves its loading state
     * before it handles the result.
     */
    private void send(String url) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                view.finishLoading();
                view.onEventCreated();
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }
}
