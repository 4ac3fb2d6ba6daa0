/*
 * The raw ArrayLists leave the element type to implementations. getEventColor takes a list of the
 * kind getEvents returns, plus a default colour.
 */
package storydata;

import java.util.ArrayList;

/**
 * The posts (stories) of each day a calendar shows, and the colour a day with them is drawn in.
 */
public interface StoryProvider {
    ArrayList getEvents(int day, int month, int year);

    int getEventColor(ArrayList events, int defaultColor);
}
