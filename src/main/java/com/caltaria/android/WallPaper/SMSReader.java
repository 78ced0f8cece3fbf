package com.caltaria.android.WallPaper;

/**
 * Constructed by the service at start; it holds no state and reads nothing yet.
 */
public class SMSReader {
}
