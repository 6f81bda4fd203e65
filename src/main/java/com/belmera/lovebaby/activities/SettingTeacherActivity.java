/*
 * Declares an activity that adds nothing of its own, so its behavior is that of UBabyBaseActivity.
 */
package com.belmera.lovebaby.activities;

public class SettingTeacherActivity extends UBabyBaseActivity {
}
