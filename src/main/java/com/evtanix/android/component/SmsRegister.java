/*
 * onFinishInflate wires a single-choice list backed by shownItems, plus the send and back buttons.
 * loadItems then sends message 2 to the SmsRegisterHandler and starts a SmsRegisterLoadThread with
 * the request URL. The public static helpers let outside classes work on the page: parseItems
 * fills items from a reply, refreshItems copies items into shownItems and refreshes the adapter,
 * setButtonEnabled toggles send, and getHandler and getItems expose the handler and list. Send
 * opens an SMS composer for the checked number; back returns through LoginAndRegisterActivity.
 * onRemove drops pending handler messages.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.SmsRegisterHandler;
import unnamed.SmsRegisterLoadThread;

/**
 * SMS registration page. The numbers that take a registration SMS (mobile, unicom, telecom) are
 * read from the broker's server, or from the string resources when it gives none; the chosen
 * number gets an SMS composer with the password prefix.
 */
public class SmsRegister extends LinearLayout implements Component, View.OnClickListener {

    /**
     * Written by parseItems and never bound to the adapter itself; refreshItems copies it into
     * shownItems.
     */
    private List<String> items = new ArrayList<String>();

    /** What the list shows: a copy of items made on the UI thread, as the loader fills items on its own. */
    private List<String> shownItems = new ArrayList<String>();

    private ArrayAdapter<String> adapter;

    private ListView listView;

    private Button sendButton;

    private Button backButton;

    /**
     * Created with the view, so loadItems can use it from onFinishInflate. onRemove empties its
     * queue.
     */
    private Handler handler = new SmsRegisterHandler(this);

    public SmsRegister(Context context) {
        super(context);
    }

    public SmsRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.list);
        // The adapter holds the shownItems list itself. refreshItems must therefore change that
        // same list, not replace it, for notifyDataSetChanged to show the change.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, shownItems);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row as the one send will use.
                listView.setItemChecked(position, true);
            }
        });
        sendButton = (Button) findViewById(R.id.btn_ok);
        sendButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // Runs only after the list and buttons are found, because setButtonEnabled and
        // refreshItems use them.
        loadItems();
    }

    /** The send button stays off until the numbers are loaded. */
    private void loadItems() {
        // Sent before the thread starts, so it is queued ahead of anything later sent to this
        // handler.
        handler.sendEmptyMessage(2);
        // The qs_name property, default 0, becomes a query parameter, giving a URL ending in
        // ?qs_name=0 when it is unset.
        int qsName = MiddlewareProxy.getFunctionManager().getProperty("qs_name", 0);
        String url = getContext().getResources().getString(R.string.xingye_sms_url) + "?qs_name=" + qsName;
        new SmsRegisterLoadThread(this, url).start();
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            // With no row checked, the first number is used. The size check below then covers an
            // empty list, where send does nothing.
            int position = listView.getCheckedItemPosition();
            if (position == ListView.INVALID_POSITION) {
                position = 0;
            }
            if (position < shownItems.size()) {
                sendSMS(shownItems.get(position));
            }
        } else if (v == backButton) {
            // Back works only when the hosting context is a LoginAndRegisterActivity; elsewhere
            // the tap is ignored.
            if (getContext() instanceof LoginAndRegisterActivity) {
                ((LoginAndRegisterActivity) getContext()).goBack();
            }
        }
    }

    private void sendSMS(String num) {
        // ACTION_SENDTO with an sms: URI opens a composer addressed to num; it does not send
        // anything by itself.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + num));
        // double_authentication picks the body text: 0 gives prefix_pwd, 10000 gives
        // prefix_pwd_qs, and any other value adds no body.
        int authType = MiddlewareProxy.getFunctionManager().getProperty("double_authentication", 0);
        if (authType == 0) {
            intent.putExtra("sms_body", getContext().getResources().getString(R.string.prefix_pwd));
        } else if (authType == 10000) {
            intent.putExtra("sms_body", getContext().getResources().getString(R.string.prefix_pwd_qs));
        }
        // The composer starts only when some app can take the intent, so a device without one
        // skips it instead of throwing. The cast requires the context to be an Activity.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            ((Activity) getContext()).startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // A null token removes every pending message and callback, so none reach the page after
        // removal.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    public static void refreshItems(SmsRegister register) {
        register.shownItems.clear();
        register.shownItems.addAll(register.items);
        register.adapter.notifyDataSetChanged();
        // The first number is pre-checked so that send works without a tap.
        if (!register.shownItems.isEmpty()) {
            register.listView.setItemChecked(0, true);
        }
    }

    public static void setButtonEnabled(SmsRegister register, boolean enabled) {
        register.sendButton.setEnabled(enabled);
    }

    /**
     * Reads the reply {"mobile_num": ..., "unicom_num": ..., "tele_num": ...}; a carrier without
     * a number is left out.
     */
    public static void parseItems(SmsRegister register, String result) {
        List<String> nums = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(result);
            String[] keys = {"mobile_num", "unicom_num", "tele_num"};
            for (String key : keys) {
                // optString with an empty default, followed by trim, skips a missing, blank or
                // whitespace-only value.
                String num = json.optString(key, "").trim();
                if (num.length() > 0) {
                    nums.add(num);
                }
            }
        } catch (JSONException e) {
            // Unparseable JSON leaves nums empty, so the resource fallback below applies.
            e.printStackTrace();
        }
        // The fallback is all or nothing. If only unicom_num is set, the list holds that one
        // number and the resources add none.
        if (nums.isEmpty()) {
            nums.add(register.getContext().getResources().getString(R.string.mobile_num));
            nums.add(register.getContext().getResources().getString(R.string.unicom_num));
            nums.add(register.getContext().getResources().getString(R.string.tele_num));
        }
        // Cleared and refilled in place, so the list that getItems returns stays the same object.
        register.items.clear();
        register.items.addAll(nums);
    }

    public static List<String> getItems(SmsRegister register) {
        return register.items;
    }

    public static Handler getHandler(SmsRegister register) {
        return register.handler;
    }
}
