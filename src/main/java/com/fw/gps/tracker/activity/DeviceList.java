/*
 * Lists the user's devices from the device array cached in Application, filtered by an All, Online
 * or Offline tab. selectTab rebuilds the shared devices list from that cache; if nothing is cached
 * yet it calls requestDeviceList instead. The GetDeviceList reply (request code 1) is stored back
 * into Application by onResult, which then posts message 0 to a handler. DeviceAdapter draws each
 * row straight from the devices list and highlights the device saved in settings. The back key is
 * captured and shows an exit confirmation instead of closing directly.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceList extends Activity implements View.OnClickListener, WebServiceClient.ResultListener {

    private Button allButton, onlineButton, offlineButton;
    private ImageButton refreshButton;
    private ListView listView;
    /**
     * Filtered view of the cached device array; the adapter reads rows from here by position.
     */
    List<JSONObject> devices;
    DeviceAdapter adapter;
    /**
     * Current tab: 0 for all, 1 for online, 2 for offline.
     */
    int tabFilter = 0;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.devicelist);
        View closeButton = this.findViewById(R.id.btn_left);
        closeButton.setOnClickListener(new DeviceListCloseListener(this));

        allButton = (Button)this.findViewById(R.id.button_all);
        onlineButton = (Button)this.findViewById(R.id.button_online);
        offlineButton = (Button)this.findViewById(R.id.button_offline);
        refreshButton = (ImageButton)this.findViewById(R.id.button_refresh);
        refreshButton.setOnClickListener(new DeviceListRefreshListener(this));
        allButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);
        devices = new LinkedList<JSONObject>();

        listView = (ListView)this.findViewById(R.id.listView);
        adapter = new DeviceAdapter(this);
        listView.setAdapter(adapter);

        // A cache hint of 0 makes list scrolling draw over a transparent background.
        listView.setCacheColorHint(0);
        listView.setTextFilterEnabled(true);

        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));

        // The initial fill happens through selectTab, which also styles the All tab as selected.
        this.selectTab(0);
    }

    @Override
    public void onClick(View v) {
        if(v == allButton){
            selectTab(0);
        }else if(v == onlineButton){
            selectTab(1);
        }else if(v == offlineButton){
            selectTab(2);
        }
    }

    final void selectTab(int index){
        // The list is cleared before refiltering, so repeated taps never duplicate rows.
        devices.clear();
        tabFilter = index;
        // Every tab is reset to the plain style first, then only the chosen one is highlighted.
        allButton.setBackgroundResource(R.drawable.list_tab);
        onlineButton.setBackgroundResource(R.drawable.list_tab);
        offlineButton.setBackgroundResource(R.drawable.list_tab);
        allButton.setTextColor(Color.rgb(0x0,0x0,0x0));
        onlineButton.setTextColor(Color.rgb(0x0,0x0,0x0));
        offlineButton.setTextColor(Color.rgb(0x0,0x0,0x0));
        switch(tabFilter){
            case 0:
                allButton.setBackgroundResource(R.drawable.list_tab2);
                allButton.setTextColor(Color.rgb(0xff,0xff,0xff));
                break;
            case 1:
                onlineButton.setBackgroundResource(R.drawable.list_tab2);
                onlineButton.setTextColor(Color.rgb(0xff,0xff,0xff));
                break;
            case 2:
                offlineButton.setBackgroundResource(R.drawable.list_tab2);
                offlineButton.setTextColor(Color.rgb(0xff,0xff,0xff));
                break;
        }
        try{
            Application app = (Application)this.getApplication();
            if(Application.getDevices() != null){
                for(int i=0;i<Application.getDevices().length();i++){
                    JSONObject obj = Application.getDevices().getJSONObject(i);
                    int status;
                    // A status may carry a suffix after a dash, e.g. "2-15". Only the number
                    // before the first dash decides the filter.
                    if(obj.getString("status").indexOf("-")>=0){
                        status = Integer.parseInt(obj.getString("status").split("-")[0]);
                    }else{
                        status = obj.getInt("status");
                    }
                    switch(index){
                        case 0:
                            devices.add(obj);
                            break;
                        case 1:
                            // Online means status 1 or 2; the offline tab takes every other value,
                            // including 0, 3 and 4.
                            if(status == 1 || status == 2){
                                devices.add(obj);
                            }
                            break;
                        case 2:
                            if(status != 1 && status != 2){
                                devices.add(obj);
                            }
                            break;
                    }
                }
            }else{
                // With no cache the list stays empty here; rows appear only once selectTab runs
                // again after the reply has been stored.
                this.requestDeviceList();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    final void requestDeviceList(){
        // Request code 1 identifies this request in onResult.
        WebServiceClient client = new WebServiceClient(this, 1, (String) this.getResources().getText(R.string.loading), "GetDeviceList", true);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ID", AppSettings.getInstance(this).getUserId());
        // Page 1 with a page size of 10000 asks for the whole list in a single reply.
        params.put("PageNo", 1);
        params.put("PageCount", 10000);
        params.put("TypeID", 0);
        params.put("IsAll", true);
        params.put("Language", this.getResources().getConfiguration().locale.getLanguage());

        client.addListener(this);
        client.postAsync(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key event opens the dialog, so holding back does not stack dialogs.
            if (event.getRepeatCount() == 0) {
                showExitDialog();
            }
        }
        // Back is always reported as handled, so the activity closes only through the dialog's
        // confirm button.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    protected void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.sure_to_exit);
        builder.setTitle(R.string.notice);
        builder.setPositiveButton(R.string.confirm,
                new ExitConfirmListener(this));
        builder.setNegativeButton(R.string.cancel,
                new DialogDismissListener(this));
        builder.create().show();
    }

    class DeviceAdapter extends BaseAdapter{

        private Context context;

        public DeviceAdapter(Context context){
            this.context = context;
        }

        public int getCount() {

            return devices.size();
        }

        /**
         * Returns the position itself rather than the device object.
         */
        public Object getItem(int position) {

            return position;
        }

        public long getItemId(int position) {

            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            RelativeLayout view;
            // A recycled row is reused, which is why both background and text colours are set on
            // every path below.
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                convertView = inflater.inflate(R.layout.devicelist_item, parent, false);
            }
            view = (RelativeLayout)convertView;
            try{
                // The device saved in settings is shown with an orange background and all others
                // white. Because this is read on every draw, notifyDataSetChanged picks up a newly
                // selected device.
                if(devices.get(position).getInt("id") == AppSettings.getInstance(DeviceList
                        .this).getDeviceId()){
                    view.setBackgroundColor(Color.rgb(0xff,0x75,0x00));
                }else{
                    view.setBackgroundColor(Color.WHITE);
                }
                TextView textView_name =(TextView)view.findViewById(R.id.devicelist_item_textView_name);
                textView_name.setText(devices.get(position).getString("name"));
                TextView textView_status =(TextView)view.findViewById(R.id.devicelist_item_textView_status);
                int status = 0;
                String parkStartTime = "";
                // From "2-15" the status is 2 and the suffix "15" is kept as text. Only the part
                // before a second dash is kept, since tmp[1] is the first piece after the split.
                if(devices.get(position).getString("status").indexOf("-")>=0){
                    String[] tmp = devices.get(position).getString("status").split("-");
                    status = Integer.parseInt(tmp[0]);
                    if(tmp.length>1){
                        parkStartTime = tmp[1];
                    }
                }else{
                    status = devices.get(position).getInt("status");
                }
                // A status with no case, such as 5, shows only the raw suffix without a label.
                switch(status){
                    case 0:
                        parkStartTime = getResources().getString(R.string.notenabled) + " "+parkStartTime;
                        break;
                    case 1:
                        parkStartTime = getResources().getString(R.string.movement) + " "+parkStartTime;
                        break;
                    case 2:
                        parkStartTime = getResources().getString(R.string.stationary) + " "+parkStartTime;
                        break;
                    case 3:
                        parkStartTime = getResources().getString(R.string.offline) + " "+parkStartTime;
                        break;
                    case 4:
                        parkStartTime = getResources().getString(R.string.arrears) + " "+parkStartTime;
                        break;
                }

                textView_status.setText(parkStartTime);

                // Matches the online filter: 1 and 2 are green, everything else is gray.
                if(status == 1 || status == 2) {
                    textView_name.setTextColor(Color.GREEN);
                    textView_status.setTextColor(Color.GREEN);
                }else{
                    textView_name.setTextColor(Color.GRAY);
                    textView_status.setTextColor(Color.GRAY);
                }

            }catch(JSONException e){
                e.printStackTrace();
            }
            return view;
        }


    }

    private Handler handler = new DeviceListHandler(this);

    @Override
    public void onResult(String requestName, int requestCode, String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // Only state 0 stores the array together with the raw reply in Application and signals
            // the handler; any other state shows a load error toast.
            if(obj.getInt("state") == 0){
                ((Application)this.getApplication()).saveDevices(obj.getJSONArray("arr"), result);
                handler.sendEmptyMessage(0);
            }else{
                Toast.makeText(this, R.string.getdataerror, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return so the orange highlight follows any device selected while
        // this screen was in the background.
        adapter.notifyDataSetChanged();
    }

}
