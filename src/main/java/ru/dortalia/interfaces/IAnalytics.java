/*
 * Abstracts an analytics backend: named events with Bundle parameters, plus the user id.
 */
package ru.dortalia.interfaces;

import android.os.Bundle;

public interface IAnalytics {

    void logEvent(String name, Bundle params);

    void setUserId(String userId);
}
