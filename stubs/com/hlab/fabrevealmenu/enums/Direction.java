/* Stand-in for the FAB reveal menu library (com.hlab:fabrevealmenu), which no registry serves. */
package com.hlab.fabrevealmenu.enums;

/** Where the menu opens from its button. */
public enum Direction {
    UP, DOWN, LEFT, RIGHT
}
