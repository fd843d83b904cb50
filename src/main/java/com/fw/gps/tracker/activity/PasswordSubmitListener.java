/*
 * Validates the old, new and confirmation password fields, then posts an asynchronous password
 * change to the web service. It picks the user or the device operation from the stored user type.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

class PasswordSubmitListener implements View.OnClickListener {
    final Password password;

    PasswordSubmitListener(Password password) {
        this.password = password;
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, and only the first failure shows a toast. Every check uses
        // trimmed text, so a field of spaces counts as empty.
        if (password.passwordEdit.getText().toString().trim().length() == 0) {
            Toast.makeText(password, R.string.old_password_cannot_be_empty, Toast.LENGTH_LONG).show();
        } else if (password.newPasswordEdit.getText().toString().trim().length() == 0) {
            Toast.makeText(password, R.string.new_password_cannot_be_empty, Toast.LENGTH_LONG).show();
        } else if (password.newPasswordEdit.getText().toString().trim().length() < 6) {
            Toast.makeText(password, R.string.new_password_length_error, Toast.LENGTH_LONG).show();
        } else if (!password.confirmPasswordEdit.getText().toString().trim().equals(password.newPasswordEdit.getText().toString().trim())) {
            Toast.makeText(password, R.string.confirm_password_error, Toast.LENGTH_LONG).show();
        } else {
            WebServiceClient wsc;
            HashMap<String, Object> params;
            // User type 0 changes the account password by user id. Any other type changes the
            // device password by device id.
            if(AppSettings.getInstance(password).getUserType() == 0) {
                wsc = new WebServiceClient(password, 0, true, "UpdateUserPass");
                params = new HashMap<String, Object>();
                params.put("UserID", AppSettings.getInstance(password).getUserId());
                // The trimmed values are sent, matching what was validated.
                params.put("OldPass", password.passwordEdit.getText().toString().trim());
                params.put("NewPass", password.newPasswordEdit.getText().toString().trim());
                // The password activity is registered as listener before the post, so it receives
                // the asynchronous response.
                wsc.addListener(password);
                wsc.postAsync(params);
            }
            else {
                wsc = new WebServiceClient(password, 0, true, "UpdateDevicePass");
                params = new HashMap<String, Object>();
                params.put("DeviceID", AppSettings.getInstance(password).getDeviceId());
                params.put("OldPass", password.passwordEdit.getText().toString().trim());
                params.put("NewPass", password.newPasswordEdit.getText().toString().trim());
                wsc.addListener(password);
                wsc.postAsync(params);
            }
        }
    }
}
