/*
 * Enables the text field only when the spinner's second choice is selected. It keeps the
 * free-entry input in step with the spinner.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class SettingSpinnerEnableListener implements AdapterView.OnItemSelectedListener {
    private final EditText textField;
    final Setting setting;

    SettingSpinnerEnableListener(Setting setting, EditText textField) {
        this.setting = setting;
        this.textField = textField;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 disables the field and position 1 enables it. Any other position leaves its
        // enabled state as it was.
        switch (position) {
            case 0:
                textField.setEnabled(false);
                break;
            case 1:
                textField.setEnabled(true);
                break;
        }
    }

    /**
     * Clearing the selection does not change the field.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
