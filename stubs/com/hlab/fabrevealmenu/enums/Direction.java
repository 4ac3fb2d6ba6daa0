/*
 * Stand-in for the fabrevealmenu library (com.hlab:fabrevealmenu), which no registry serves: the
 * members the app calls, written from its calls.
 */
package com.hlab.fabrevealmenu.enums;

/** Where the menu opens from its button. */
public enum Direction {
    UP, DOWN, LEFT, RIGHT
}
