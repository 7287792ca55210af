/*
 * Single-method callback that passes a clicked item's position and title to whatever implements
 * it.
 */
package com.ralneren.pixal.interfaces;

public interface ButtonClicked {
    void onClick(int position, String title);
}
