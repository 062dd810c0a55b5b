package com.raltanor.usmart.us.alarm;

/**
 * The ringing screen when the phone is not locked (AlarmReceiver picks AlarmAlertFullScreen when
 * it is); it works the same.
 */
public class AlarmAlert extends AlarmAlertFullScreen {
}
