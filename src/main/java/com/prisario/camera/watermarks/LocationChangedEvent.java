package com.prisario.camera.watermarks;

/**
 * Posted when the detected or the user-edited location changes.
 */
public class LocationChangedEvent {
}
