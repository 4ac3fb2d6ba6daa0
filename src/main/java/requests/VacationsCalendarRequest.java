/*
 * Sends a GET parsed as ResponseVacationsCalendar and forwards the parsed object to
 * onCalendarLoaded, dropping the raw body; failures go to failureCall unchanged. The only input is
 * the URL, so any choice of year must be built into it by the caller.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseVacationsCalendar;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a year of the user's vacations calendar.
 */
public final class VacationsCalendarRequest {
    public interface Callback {
        void onCalendarLoaded(ResponseVacationsCalendar response);

        void failureCall(HappyException exception);
    }

    private VacationsCalendarRequest() {
    }

    public static void send(String url, Callback callback) {
        HttpTransport.get(url, ResponseVacationsCalendar.class, new HttpTransport.Result<ResponseVacationsCalendar>() {
            @Override
            public void onSuccess(ResponseVacationsCalendar response, String body) {
                callback.onCalendarLoaded(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
