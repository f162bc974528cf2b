package com.welvarex.event;

/**
 * Posted when the user accepts the card picture in ConfirmPictureActivity.
 */
public class ConfirmPictureEvent {
}
