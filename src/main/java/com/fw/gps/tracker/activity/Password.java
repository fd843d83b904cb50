/*
 * Lets the user change the account password; the back and save buttons are handled by separate
 * listener classes that receive this activity, and the server reply arrives in onResult. A reply
 * of 1 means success: the stored password is replaced with the new one only when remembering
 * passwords is enabled, then a toast is shown and the screen closes. Any other number shows a
 * failure toast and keeps the form open.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient.ResultListener;

public class Password extends Activity implements ResultListener {
		EditText passwordEdit, newPasswordEdit, confirmPasswordEdit;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password);
		
		passwordEdit = (EditText) findViewById(R.id.editText_password);
		newPasswordEdit = (EditText) findViewById(R.id.editText_newpassword);
		confirmPasswordEdit = (EditText) findViewById(R.id.editText_newpassword2);
		
		findViewById(R.id.button_back).setOnClickListener(new PasswordBackListener(this));
		findViewById(R.id.button_save).setOnClickListener(new PasswordSubmitListener(this));
	}
	@Override
	public void onResult(String method, int resultCode, String result) {
		// The reply is read as a plain integer, not as JSON.
		int res = Integer.parseInt(result);
		if (res == 1) {
			//更新缓存里的密码
			if (AppSettings.getInstance(this).isRememberPassword()) {
				AppSettings.getInstance(this).setPassword(newPasswordEdit.getText().toString().trim());
			}
			
			Toast.makeText(Password.this, R.string.change_password_success, Toast.LENGTH_LONG)
			.show();
			finish();
		} else {
			Toast.makeText(Password.this, R.string.change_password_fail, Toast.LENGTH_LONG)
			.show();
		}
	}
}
