/*
 * Single callback for a settings click; the flag tells whether the left button was pressed.
 */
package com.ralnetor.powerhouse.interfaces;

public interface SettingClick {
    void settingOnClick(boolean leftButton);
}
