/*
 * Screen contract extending BaseView that shows a header, a count and text, and reports service
 * errors.
 */
package app.callback;

import base.BaseView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface ErrorView extends BaseView {
    void showHeader();
    void showCount(int numCount);
    void showText(String texto);
    void errorService(HappyException e);
}
