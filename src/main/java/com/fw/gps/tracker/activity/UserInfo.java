/*
 * Shows the logged-in user's account details. onCreate posts GetUserInfo with the stored user id
 * and time zone, and onResult fills six text views from a state-0 JSON reply. Any other state
 * brings up an error toast instead.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends Activity implements WebServiceClient.ResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userinfo);

        findViewById(R.id.button_back).setOnClickListener(new UserInfoBackClickListener(this));
        // The loading string is passed to the client along with code 1.
        WebServiceClient loadTask = new WebServiceClient(this, 1,(String) getResources().getText(R.string.loading), "GetUserInfo");

        Map<String, Object> devices = new HashMap<String, Object>();
        devices.put("UserID", AppSettings.getInstance(this).getUserId());
        devices.put("TimeZones",AppSettings.getInstance(this).getTimeZone());
        loadTask.addListener(this);
        loadTask.postAsync(devices);
    }

    @Override
    public void onResult(String sender, int responseCode, String result) {
        // responseCode is not checked, since this screen makes only one request.
        try {
            JSONObject object = new JSONObject(result);
            int state = object.getInt("state");
            // Each field is read with getString, so the six keys name, loginName, contact, phone,
            // email and address map one-to-one onto the views.
            if (state == 0) {
                ((TextView)findViewById(R.id.textView_customername))
                        .setText(object.getString("name"));
                ((TextView)findViewById(R.id.textView_username))
                        .setText(object.getString("loginName"));
                ((TextView)findViewById(R.id.textView_contact))
                        .setText(object.getString("contact"));
                ((TextView)findViewById(R.id.textView_contactphone))
                        .setText(object.getString("phone"));
                ((TextView)findViewById(R.id.textView_email))
                        .setText(object.getString("email"));
                ((TextView)findViewById(R.id.textView_address))
                        .setText(object.getString("address"));
            } else {
                Toast.makeText(UserInfo.this, R.string.getdataerror, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A body that is not JSON is only logged, and the views keep their layout text with no
            // toast.
            e.printStackTrace();
        }
    }
}
