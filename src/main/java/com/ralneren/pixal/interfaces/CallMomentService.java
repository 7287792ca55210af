/*
 * One-method contract with no arguments and no result; each implementer decides what callService
 * does.
 */
package com.ralneren.pixal.interfaces;

public interface CallMomentService {
    void callService();
}
