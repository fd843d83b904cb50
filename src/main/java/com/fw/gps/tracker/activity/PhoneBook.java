/*
 * Edits a device phone book of name and number pairs and returns it to the caller as one encoded
 * string. onCreate finds the selected device's model, from the cached device list or from settings
 * depending on the login type, and from the model decides how many of the twenty layout rows are
 * used: 20, 15 or 10. Rows are prefilled from the dhb intent extra, and returnContacts encodes the
 * same rows back into the dhbs result extra. onResult fills customer detail fields from a JSON
 * reply.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.Application;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBook extends Activity implements ResultListener {
	/**
	 * Sized to rowCount in onCreate; index i pairs with nameIds[i] and phoneIds[i].
	 */
	private EditText[] nameEdits;
	private EditText[] phoneEdits;
	private String dhb;
	int rowCount;
	int model;
	String[] dhbParts;
	/**
	 * Row view ids in display order; only the first rowCount of them are looked up.
	 */
	private int[] nameIds = { R.id.et_name1, R.id.et_name2, R.id.et_name3,
			R.id.et_name4, R.id.et_name5, R.id.et_name6, R.id.et_name7,
			R.id.et_name8, R.id.et_name9, R.id.et_name10, R.id.et_name11,
			R.id.et_name12, R.id.et_name13, R.id.et_name14, R.id.et_name15,
			R.id.et_name16, R.id.et_name17, R.id.et_name18, R.id.et_name19,
			R.id.et_name20 };
	private int[] phoneIds = { R.id.et_phone1, R.id.et_phone2, R.id.et_phone3,
			R.id.et_phone4, R.id.et_phone5, R.id.et_phone6, R.id.et_phone7,
			R.id.et_phone8, R.id.et_phone9, R.id.et_phone10, R.id.et_phone11,
			R.id.et_phone12, R.id.et_phone13, R.id.et_phone14, R.id.et_phone15,
			R.id.et_phone16, R.id.et_phone17, R.id.et_phone18, R.id.et_phone19,
			R.id.et_phone20 };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonebook);

		Application app = (Application) getApplication();
		// Login type 0 looks the model up in the shared device list by matching the selected
		// device id. If no entry matches, model stays 0 and the 10-row layout is used.
		if (AppSettings.getInstance(PhoneBook.this).getLoginType() == 0) {
			for (int i = 0; i < Application.getDeviceList()
					.length(); i++) {
				try {
					JSONObject deviceJSON = Application.getDeviceList()
							.getJSONObject(i);
					if (AppSettings.getInstance(PhoneBook.this).getSelectedDeviceId() == deviceJSON.getInt("id")) {
						model = deviceJSON.getInt("model");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			model=AppSettings.getInstance(PhoneBook.this).getSelectedDeviceModel();
		}
		// Model 164 keeps all 20 rows, 163 hides rows 16 to 20, and any other value hides rows 11
		// to 20. rowCount must match the rows left visible, because the loops below index the id
		// arrays with it.
		if (model == 164) {
			rowCount = 20;
		} else if (model == 163) {
			findViewById(R.id.linearLayout_phonebook16).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook17).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook18).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook19).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook20).setVisibility(View.GONE);
			rowCount = 15;
		} else {
			findViewById(R.id.linearLayout_phonebook11).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook12).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook13).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook14).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook15).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook16).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook17).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook18).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook19).setVisibility(View.GONE);
			findViewById(R.id.linearLayout_phonebook20).setVisibility(View.GONE);
			rowCount = 10;
		}

		findViewById(R.id.button_back).setOnClickListener(
				new PhoneBookBackListener(this));

		findViewById(R.id.button_confirm).setOnClickListener(
				new PhoneBookActionListener(this));
		// The expected format is entries joined by '-', each entry being 'phone,name', as in
		// '123,Ann-456,Bob'. A string of four characters or fewer is ignored and leaves every row
		// empty.
		dhb = this.getIntent().getStringExtra("dhb");
		if (dhb != null && dhb.length() > 4) {
			dhbParts = dhb.split("-");
		}
		nameEdits = new EditText[rowCount];
		phoneEdits = new EditText[rowCount];
		for (int i = 0; i < rowCount; i++) {
			nameEdits[i] = (EditText) findViewById(nameIds[i]);
			nameEdits[i].setHint(getResources().getString(R.string.name)
					+ (i + 1));
			phoneEdits[i] = (EditText) findViewById(phoneIds[i]);
			// Entries beyond rowCount are dropped. An entry without a comma sets only the phone,
			// and any text after a second comma is ignored.
			if (dhbParts != null && i < dhbParts.length && dhbParts[i] != null) {
				String[] pbs = dhbParts[i].split(",");
				if (pbs != null && pbs.length >= 1)
					phoneEdits[i].setText(pbs[0]);
				if (pbs != null && pbs.length >= 2)
					nameEdits[i].setText(pbs[1]);
			}
		}
	}

	/**
	 * Encodes every visible row, empty or not, as 'phone,name', joined by '-'. With rowCount 10
	 * the result holds ten entries and nine dashes, so two blank rows appear as ',-,' and each row
	 * keeps its position.
	 */
	final void returnContacts() {
		String dhbs = "";
		for (int i = 0; i < rowCount; i++) {
			dhbs += phoneEdits[i].getText().toString() + ","
					+ nameEdits[i].getText().toString();
			if (i < rowCount - 1) {
				dhbs += "-";
			}
		}
		Intent intent = new Intent();
		intent.putExtra("dhbs", dhbs);
		// The caller receives the encoded list in the dhbs extra together with RESULT_OK.
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onResult(String method, int resultCode, String result) {
		try {
			JSONObject JSON = new JSONObject(result);
			int state = JSON.getInt("state");
			// State 0 fills the customer fields, any other state shows a load-error toast, and a
			// malformed reply is only logged.
			if (state == 0) {
				((TextView) findViewById(R.id.textView_customername)).setText(JSON
						.getString("name"));
				((TextView) findViewById(R.id.textView_username)).setText(JSON
						.getString("loginName"));
				((TextView) findViewById(R.id.textView_contact)).setText(JSON
						.getString("contact"));
				((TextView) findViewById(R.id.textView_contactphone)).setText(JSON
						.getString("phone"));
				((TextView) findViewById(R.id.textView_email)).setText(JSON
						.getString("email"));
				((TextView) findViewById(R.id.textView_address)).setText(JSON
						.getString("address"));
			} else {
				Toast.makeText(PhoneBook.this, R.string.getdataerror, Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
