package com.valtevel.brasarex.ui.share;

import com.valtevel.brasarex.beans.Destination;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.ArrayList;

/**
 * The share destinations of the logged-in user. destinationType 0: walls and chats, 1: walls one
 * can post in, 2: chats.
 */
interface ShareInteractorContract {

    ArrayList<Destination> getDestinations(int destinationType, boolean includeProfile);

    /** The categories of the destination's area that fit the type, each as a destination of that area. */
    ArrayList<Destination> getCategoriesForDestination(int destinationType, Destination destinationWithoutCategory);

    ResponseLogin getUserData();
}
