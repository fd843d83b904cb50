/*
 * Lets the user choose how often a tracking device reports its position, with the choices
 * depending on the model code passed in the launching intent's "MODEL" extra. onCreate builds that
 * model's radio options, then asks the server for the device's current settings. When the reply
 * arrives, its uploadTime is matched to one option, which gets checked. Pressing OK turns the
 * checked option's index, or the typed custom value, into seconds and sends it as an "UPLOAD"
 * command through the CommandSender. Each option's id equals its list position, and both the
 * preselection and the send step depend on that.
 */
package com.fw.abl.gt.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.CommandSender;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.ServerRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹追踪模式设置
 */
public class TrackingMode2 extends Activity implements OnClickListener {


    /**
     * Its text is replaced only for models 151/170 and 168/174/175; any other model keeps the
     * title set in the layout.
     */
    private TextView titleView;

    /**
     * Model code from the intent, 0 when the extra is absent. It chooses the title, the option
     * list, the preselection table and the index-to-seconds mapping.
     */
    private int model;
    private LinearLayout container;
    /**
     * Created only in the four model branches of buildOptions, so it stays null for any other
     * model code.
     */
    private RadioGroup radioGroup;
    /**
     * Buttons in creation order. Because buildOptions gives each button its index as id,
     * radioButtons.get(n) is the button whose checked id is n.
     */
    private List<RadioButton> radioButtons;


    /**
     * Shared by the server callback and onClick: uploadTime receives the device's current
     * interval, and commandValue carries the value that gets sent.
     */
    CommandSender settings;
    /**
     * Built only for models 151/170, where the value is in seconds, and for 175, where it is in
     * minutes. It stays hidden until the last option is checked.
     */
    private EditText customInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trackingmode2);
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioButtons = new LinkedList<RadioButton>();
        titleView = (TextView) findViewById(R.id.textView_Title);
        container = (LinearLayout) findViewById(R.id.ll_main);

        model = getIntent().getIntExtra("MODEL", 0);

        if (model == 151 || model == 170) {
            titleView.setText(R.string.work_pattern);
        } else if (model == 168 || model == 174 || model == 175) {
            titleView.setText(R.string.trajectory_tracking_model);
        }

        // Created before the request is made, because the response callback writes into
        // settings.uploadTime.
        settings = new CommandSender(this, model);

        // The options are built before the request because its callback checks buttons by index in
        // radioButtons and may fill customInput.
        buildOptions();
        requestDeviceSetInfo(false);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }


    private void buildOptions() {
        // The custom field gets full width with 20dp side and 10dp vertical margins. Each option
        // row is 20dp tall with the same margins, and each separator is a 1dp line.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));
        LayoutParams rb_param = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(20));
        LayoutParams view_param = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1));
        rb_param.setMargins(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));
        // Model 170 starts with a 10-minute option and 151 with a 1-minute one. Both then share 1
        // hour, 3 hours and "other", so index 3 is the custom entry for either.
        if (model == 151 || model == 170) {
            String[] modes;
            if (model == 170) {
                modes = new String[] {
                        getString(R.string.work_pattern_10_minute),
                        getString(R.string.work_pattern_1_hour),
                        getString(R.string.work_pattern_3_hour),
                        getString(R.string.other)

                };
            } else {
                modes = new String[] {
                        getString(R.string.work_pattern_1_minute),
                        getString(R.string.work_pattern_1_hour),
                        getString(R.string.work_pattern_3_hour),
                        getString(R.string.other)
                };
            }


            radioGroup = new RadioGroup(this);
            for (int i = 0; i < modes.length; i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(modes[i]);
                rb.setButtonDrawable(R.drawable.checkbox_5);
                // Ids start at 0. The separator views get no id, so getCheckedRadioButtonId can
                // only return one of these indices or -1.
                rb.setId(i);
                radioButtons.add(rb);
                radioGroup.addView(rb, rb_param);
                // A gray line follows every option, including the last one.
                View v = new View(this);
                v.setBackgroundColor(Color.GRAY);
                radioGroup.addView(v, view_param);
            }
            customInput = new EditText(this);
            customInput.setHint(R.string.second);
            customInput.setFocusable(true);
            // The phone keyboard also offers symbols such as '+' and '#', so non-numeric text can
            // still arrive; onClick turns a failed parse into 0 and rejects it.
            customInput.setInputType(InputType.TYPE_CLASS_PHONE);
            customInput.setVisibility(View.GONE);
            radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Id 3 is the "other" option, the only one that reveals the seconds field.
                    if (checkedId == 3) {
                        customInput.setVisibility(View.VISIBLE);
                    } else {
                        customInput.setVisibility(View.GONE);
                    }

                }
            });
            // The field is added after the group, so it appears below all the options.
            container.addView(radioGroup);
            container.addView(customInput, params);


        } else if (model == 168) {
            String[] modes = new String[] {
                    getResources().getString(R.string.gps_30s_location),
                    getResources().getString(R.string.gps_5min_location),
                    getResources().getString(R.string.gps_20min_location)
            };
            radioGroup = new RadioGroup(this);
            for (int i = 0; i < modes.length; i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(modes[i]);
                rb.setId(i);
                rb.setButtonDrawable(R.drawable.checkbox_5);
                radioButtons.add(rb);
                radioGroup.addView(rb, rb_param);
                View view = new View(this);
                view.setBackgroundColor(Color.GRAY);
                radioGroup.addView(view, view_param);
            }
            container.addView(radioGroup);
        } else if (model == 174) {
            String[] modes = new String[] {
                    getResources().getString(R.string.gps_30s_location),
                    getResources().getString(R.string.gps_60s_location),
                    getResources().getString(R.string.gps_5min_location),
                    getResources().getString(R.string.gps_20min_location)
            };
            radioGroup = new RadioGroup(this);
            for (int i = 0; i < modes.length; i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(modes[i]);
                rb.setId(i);
                rb.setButtonDrawable(R.drawable.checkbox_5);
                radioButtons.add(rb);
                radioGroup.addView(rb, rb_param);
                View view = new View(this);
                view.setBackgroundColor(Color.GRAY);
                radioGroup.addView(view, view_param);
            }
            container.addView(radioGroup);
        } else if (model == 175) {


            // The fifth option (id 4) is the custom entry, and its value is typed in minutes.
            String[] modes = new String[] {
                    getString(R.string.gps_0S_location),
                    getString(R.string.gps_60S_location),
                    getString(R.string.gps_600S_location),
                    getString(R.string.gps_3600S_location),
                    getString(R.string.gps_customer_location)};


            radioGroup = new RadioGroup(this);
            for (int i = 0; i < modes.length; i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(modes[i]);
                rb.setButtonDrawable(R.drawable.checkbox_5);
                rb.setId(i);
                radioButtons.add(rb);
                radioGroup.addView(rb, rb_param);
                View v = new View(this);
                v.setBackgroundColor(Color.GRAY);
                radioGroup.addView(v, view_param);
            }
            customInput = new EditText(this);
            customInput.setHint(R.string.minute);
            customInput.setFocusable(true);
            customInput.setInputType(InputType.TYPE_CLASS_PHONE);
            customInput.setVisibility(View.GONE);
            radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Id 4 is the custom option, the only one that reveals the minutes field.
                    if (checkedId == 4) {
                        customInput.setVisibility(View.VISIBLE);
                    } else {
                        customInput.setVisibility(View.GONE);
                    }

                }
            });
            container.addView(radioGroup);
            container.addView(customInput, params);

        }
    }

    /**
     * Checks the button that matches settings.uploadTime and runs only from the server callback.
     * For 151/170 and 175, an unmatched value falls to the custom option. For 168 and 174, an
     * unmatched value leaves nothing checked, so OK shows the inttrackingmode toast until the user
     * picks one.
     */
    private void selectCurrentOption() {
        if (model == 151 || model == 170) {
            // the other model's first interval is no option here: it shows as custom
            switch (settings.uploadTime == (model == 170 ? 60 : 600) ? -1 : settings.uploadTime) {
                case 60:
                    radioButtons.get(0).setChecked(true);
                    break;
                case 600:
                    radioButtons.get(0).setChecked(true);
                    break;
                case 3600:
                    radioButtons.get(1).setChecked(true);
                    break;
                case 10800:
                    radioButtons.get(2).setChecked(true);
                    break;
                default:
                    // Shown unconverted, in seconds to match the field's hint. For example, 1800
                    // appears as "1800".
                    customInput.setText(String.valueOf(settings.uploadTime));
                    customInput.setVisibility(View.VISIBLE);
                    radioButtons.get(3).setChecked(true);
            }
        } else if (model == 168) {
            switch (settings.uploadTime) {
                case 30:
                    radioButtons.get(0).setChecked(true);
                    break;
                case 300:
                    radioButtons.get(1).setChecked(true);
                    break;
                case 1200:
                    radioButtons.get(2).setChecked(true);
                    break;
            }
        } else if (model == 174) {
            switch (settings.uploadTime) {
                case 30:
                    radioButtons.get(0).setChecked(true);
                    break;
                case 60:
                    radioButtons.get(1).setChecked(true);
                    break;
                case 300:
                    radioButtons.get(2).setChecked(true);
                    break;
                case 1200:
                    radioButtons.get(3).setChecked(true);
                    break;
            }
        } else if (model == 175) {
            switch (settings.uploadTime) {
                case 0:
                    radioButtons.get(0).setChecked(true);
                    break;
                case 60:
                    radioButtons.get(1).setChecked(true);
                    break;
                case 600:
                    radioButtons.get(2).setChecked(true);
                    break;
                case 3600:
                    radioButtons.get(3).setChecked(true);
                    break;
                default:
                    // Converted to minutes by integer division, so a remainder is dropped. For
                    // example, 1800 shows "30" and 90 shows "1".
                    customInput.setText(String.valueOf(settings.uploadTime / 60));
                    customInput.setVisibility(View.VISIBLE);
                    radioButtons.get(4).setChecked(true);
                    break;

            }
        }


    }


    private void requestDeviceSetInfo(boolean loading) {
        ServerRequest infoCmd = new ServerRequest(this, 0, loading, "GetDeviceSetInfo");
        HashMap<String, Object> params = new HashMap<String, Object>();

        // The device id comes from the app-wide AppSettings instance; the server answers for that
        // device.
        params.put("DeviceID", AppSettings.getInstance(this).getDeviceId());

        infoCmd.setCallback(new ServerRequest.ResponseCallback() {
            @Override
            public void onResult(String method, int requestCode, String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // An option is selected only when state is 0. Any other state, or a
                    // JSONException, leaves the form with nothing checked.
                    if (jObj.getInt("state") == 0) {
                        // If uploadTime is missing or empty, settings.uploadTime keeps its
                        // previous value, but selectCurrentOption still runs with it.
                        if (jObj.has("uploadTime") && jObj.getString("uploadTime").length() > 0) {
                            settings.uploadTime = Integer.parseInt(jObj.getString("uploadTime"));
                        }
                        selectCurrentOption();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        infoCmd.execute(params);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 10dp at density 1.75 gives 17.5 + 0.5 = 18, so 18px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The checked id equals the option's index, and -1 means no option is checked.
            settings.commandValue = radioGroup.getCheckedRadioButtonId();
            if (settings.commandValue == -1) {
                Toast.makeText(TrackingMode2.this, R.string.inttrackingmode, Toast.LENGTH_SHORT).show();
                return;
            }
            // The indices map to 30, 300 and 1200 seconds here, and to 30, 60, 300 and 1200
            // seconds for model 174. These mirror the cases in selectCurrentOption.
            if (model == 168) {
                switch (settings.commandValue) {
                    case 0:
                        settings.commandValue = 30;
                        break;
                    case 1:
                        settings.commandValue = 300;
                        break;
                    case 2:
                        settings.commandValue = 1200;
                        break;
                }
                settings.send("UPLOAD", String.valueOf(settings.commandValue), 1);
            } else if (model == 174) {
                switch (settings.commandValue) {
                    case 0:
                        settings.commandValue = 30;
                        break;
                    case 1:
                        settings.commandValue = 60;
                        break;
                    case 2:
                        settings.commandValue = 300;
                        break;
                    case 3:
                        settings.commandValue = 1200;
                        break;
                }
                settings.send("UPLOAD", String.valueOf(settings.commandValue), 1);
            } else if (model == 175) {
                switch (settings.commandValue) {
                    case 0:
                        settings.commandValue = 0;
                        break;
                    case 1:
                        settings.commandValue = 60;
                        break;
                    case 2:
                        settings.commandValue = 600;
                        break;
                    case 3:
                        settings.commandValue = 3600;
                        break;
                    case 4:
                        // A blank field stops the send before any parsing.
                        if (TextUtils.isEmpty(customInput.getText().toString().trim())) {
                            Toast.makeText(TrackingMode2.this, R.string.no_empty, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            int value;
                            try {
                                value = Integer.valueOf(customInput.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                // Text that is not a number becomes 0, which then fails the range
                                // check below.
                                value = 0;
                            }
                            // Accepts 1 to 1440 minutes (up to 24 hours) and sends seconds. For
                            // example, 15 becomes 900, while 0 and 1441 are rejected.
                            if (value > 0 && value <= 1440) {
                                settings.commandValue = 60 * value;
                            } else {

                                // The rejection toast reuses the custom option's label text.
                                Toast.makeText(TrackingMode2.this, R.string.gps_customer_location, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        break;
                }
                settings.send("UPLOAD", String.valueOf(settings.commandValue), 1);
            } else {
                // Models 151 and 170 land here. Index 3 reads the field as raw seconds.
                switch (settings.commandValue) {
                    case 0:
                        // Index 0 stands for 10 minutes on model 170 (600 s) and 1 minute on model
                        // 151 (60 s), matching the labels built in buildOptions.
                        if (model == 170) {
                            settings.commandValue = 600;
                        } else {
                            settings.commandValue = 60;
                        }
                        break;
                    case 1:
                        settings.commandValue = 3600;
                        break;
                    case 2:
                        settings.commandValue = 10800;
                        break;
                    case 3:
                        if (TextUtils.isEmpty(customInput.getText().toString().trim())) {
                            Toast.makeText(TrackingMode2.this, R.string.no_empty, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            try {
                                // The typed value is sent as seconds with no upper bound. For
                                // example, "45" sends 45.
                                settings.commandValue = Integer.valueOf(customInput.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                settings.commandValue = 0;
                            }
                            // Zero, negatives and unparseable text (already set to 0) are all
                            // rejected here.
                            if (settings.commandValue <= 0) {
                                Toast.makeText(TrackingMode2.this, R.string.wrongmode, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        break;
                }
                settings.send("UPLOAD", String.valueOf(settings.commandValue), 1);
            }
        }

    }
}
