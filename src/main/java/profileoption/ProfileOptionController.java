/*
 * Declares the two calls by which a profile section screen drives the object that fills it.
 */
package profileoption;

/**
 * What fills a profile section's screen: it starts once the screen's entry is over, and acts on
 * the screen's button.
 */
public interface ProfileOptionController {
    void initPresenter();

    void addActionButton();
}
