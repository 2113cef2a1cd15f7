/*
 * Feedback entry page. onFinishInflate wires the edit box, send, back, add-image and refresh
 * controls to outside listener classes, with send disabled at first. On foreground it registers
 * with ImagePicker and FeedBackManager and, while it holds no default items, requests them on a
 * thread saved in defaultRequestThread; parseItems keeps a reply as the defaults only when parsed
 * on that thread. handler receives search keys and send results, and showItems posts item lists to
 * the UI thread for FeedBackSendRefreshTask. onRemove unregisters both and drops queued messages.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.FeedBackManager;
import unnamed.FeedBackSendClickListener;
import unnamed.FeedBackSendItemClickListener;
import unnamed.FeedBackSendLoginClickListener;
import unnamed.FeedBackSendPageContextClickListener;
import unnamed.FeedBackSendPageTextWatcher;
import unnamed.FeedBackSendRefreshTask;
import unnamed.FeedBackSendRequestTask;
import unnamed.FeedBackSendResetClickListener;
import unnamed.ImagePicker;
import unnamed.ToastWindow;

/**
 * 意见反馈提交页：输入反馈内容（可附一张图片）后发送。输入时按内容搜索相关的常见问题列在下面，点击问题在网页中
 * 查看解答；清空内容或点重置时列出默认的常见问题。
 */
public class FeedBackSendPage extends LinearLayout implements Component, ImagePicker.ImageListener {

    /**
     * Message codes read by handler, which getHandler exposes.
     */
    private static final int MSG_SEND_FAILED = 3;

    private static final int MSG_SEARCH = 4;

    private static final int MSG_SEND_SUCCESS = 5;

    private EditText contentEdit;

    private View sendButton;

    private View backButton;

    private ViewGroup itemContainer;

    /**
     * Set by the image callback, cleared on failure or after a successful send; hasAttachment
     * needs it non-empty.
     */
    private String attachmentPath;

    /**
     * Only read and written through the static accessors.
     */
    private boolean searchEnabled = true;

    /** 正在搜索的关键字，null 时请求的是默认问题 */
    private String searchingKey;

    /**
     * Replaced by parseItems on the default thread; while empty, each foreground requests again.
     */
    private ArrayList<QuestionItem> defaultItems = new ArrayList<QuestionItem>();

    /** 请求默认问题的线程 */
    private volatile Thread defaultRequestThread;

    private ItemClickHandler itemClickHandler = new ItemClickHandler(this);

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the page, so its
     * cases run there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH:
                    // msg.obj must be the search key String.
                    search((String) msg.obj);
                    break;
                case MSG_SEND_SUCCESS:
                    onSendSuccess();
                    break;
                case MSG_SEND_FAILED:
                    ToastWindow.makeToast(getContext(), "反馈提交失败，请稍后重试", 2000, 4).show();
                    // Re-enabled so the user can retry.
                    setSendButtonEnabled(FeedBackSendPage.this, true);
                    break;
                default:
                    break;
            }
        }
    };

    public FeedBackSendPage(Context context) {
        super(context);
    }

    public FeedBackSendPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentEdit = (EditText) findViewById(R.id.input_edit);
        contentEdit.addTextChangedListener(new FeedBackSendPageTextWatcher(this));
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(new FeedBackSendClickListener(this));
        // Starts disabled; setSendButtonEnabled turns it on, e.g. when an image arrives.
        sendButton.setEnabled(false);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new FeedBackSendLoginClickListener(this));
        findViewById(R.id.iv_add).setOnClickListener(new FeedBackSendPageContextClickListener(this));
        findViewById(R.id.btn_refresh).setOnClickListener(new FeedBackSendResetClickListener(this));
        itemContainer = (ViewGroup) findViewById(R.id.content);
    }

    @Override
    public void onForeground() {
        ImagePicker.getInstance().setListener(this);
        FeedBackManager.getInstance().setPage(this);
        // Defaults are fetched only while none are held; a failed parse leaves the list empty, so
        // the next foreground retries.
        if (defaultItems.isEmpty()) {
            // Null marks this request as the default one.
            searchingKey = null;
            Thread thread = new Thread(new FeedBackSendRequestTask(this, getQuestionUrl()), "FeedBackSendPage");
            // Saved before start, so parseItems on that thread already finds itself here; the
            // field is volatile so the request thread sees the write.
            defaultRequestThread = thread;
            thread.start();
        }
    }

    private String getQuestionUrl() {
        return UnifyUrlManager.getInstance().getUrlByResourceId(R.string.feedback_url);
    }

    private void search(String key) {
        searchingKey = key;
        String url = getQuestionUrl();
        try {
            // Appends with "&" when the url already has a query, else "?". Example: "base?a=1"
            // with key "login error" gives "base?a=1&key=login+error".
            url = url + (url.contains("?") ? "&" : "?") + "key=" + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // No request is sent when encoding fails.
            return;
        }
        new Thread(new FeedBackSendRequestTask(this, url), "FeedBackSendPage").start();
    }

    private void onSendSuccess() {
        // Saves the send time under sp_key_feedback_send_time in sp_feedback_table.
        SPConfig.saveLongSPValue(getContext(), "sp_feedback_table", "sp_key_feedback_send_time",
                System.currentTimeMillis());
        ToastWindow.makeToast(getContext(), "反馈已提交，感谢您的意见", 2000, 2).show();
        contentEdit.setText("");
        attachmentPath = null;
    }

    @Override
    public void onNotifyImageReceivedSuccess(String path) {
        attachmentPath = path;
        setSendButtonEnabled(this, true);
    }

    @Override
    public void onNotifyImageReceivedFail() {
        attachmentPath = null;
    }

    /** 一条反馈相关的内容 */
    public static class FeedBackItem {
        public String title;
    }

    /** 一个常见问题：标题和解答网页 */
    public static class QuestionItem extends FeedBackItem {
        public String url;
    }

    /** 点击问题时在网页中打开它的解答 */
    public static class ItemClickHandler {

        private final FeedBackSendPage page;

        public ItemClickHandler(FeedBackSendPage page) {
            this.page = page;
        }

        public static void onItemClick(ItemClickHandler handler, FeedBackItem item) {
            // Ignores anything that is not a QuestionItem or has an empty url.
            if (!(item instanceof QuestionItem) || ((QuestionItem) item).url == null
                    || ((QuestionItem) item).url.length() == 0) {
                return;
            }
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2804);
            // Passes the title and url to CommonBrowserLayout.createCommonBrowserEnity and runs
            // the action through MiddlewareProxy.
            action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(item.title,
                    ((QuestionItem) item).url)));
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Drops queued messages first, then unregisters, so no callback or message reaches a
        // removed page.
        handler.removeCallbacksAndMessages(null);
        ImagePicker.getInstance().setListener(null);
        FeedBackManager.getInstance().setPage(null);
    }

    @Override
    public void onPageFinishInflate() {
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

    public static Handler getHandler(FeedBackSendPage page) {
        return page.handler;
    }

    public static void setSendButtonEnabled(FeedBackSendPage page, boolean enabled) {
        page.sendButton.setEnabled(enabled);
    }

    public static String getContent(FeedBackSendPage page) {
        return page.contentEdit.getText().toString();
    }

    /** Text-only sends go out without surrounding blanks. */
    public static void prepareSend(FeedBackSendPage page) {
        String content = page.contentEdit.getText().toString();
        String trimmed = content.trim();
        // Rewrites only when trimming changed something, since setText also fires the text
        // watcher.
        if (!trimmed.equals(content)) {
            page.contentEdit.setText(trimmed);
        }
    }

    public static boolean hasAttachment(FeedBackSendPage page) {
        return page.attachmentPath != null && page.attachmentPath.length() > 0;
    }

    public static String getAttachmentPath(FeedBackSendPage page) {
        return page.attachmentPath;
    }

    /** The user the feedback comes from, sent with it. */
    public static String getSendParam(FeedBackSendPage page) {
        String userId = MiddlewareProxy.getUserId();
        // A null user id still sends "userid=".
        return "userid=" + (userId == null ? "" : userId);
    }

    public static boolean isSearchEnabled(FeedBackSendPage page) {
        return page.searchEnabled;
    }

    public static void setSearchEnabled(FeedBackSendPage page, boolean enabled) {
        page.searchEnabled = enabled;
    }

    /** The content to search by, or null when it is only blanks. */
    public static String getSearchKey(FeedBackSendPage page, Editable s) {
        // Example: "  abc " gives "abc"; "   " gives null.
        String key = s.toString().trim();
        return key.length() > 0 ? key : null;
    }

    public static ArrayList<QuestionItem> getDefaultItems(FeedBackSendPage page) {
        return page.defaultItems;
    }

    public static ViewGroup getItemContainer(FeedBackSendPage page) {
        return page.itemContainer;
    }

    public static void showItems(FeedBackSendPage page, ArrayList items) {
        // Posted because replies arrive on request threads and the refresh must run on the UI
        // thread.
        page.post(new FeedBackSendRefreshTask(page, items));
    }

    /**
     * Reads {"data": [{"title": 问题, "url": 解答网页}, ...]}; the answer to the default request
     * becomes the default items. Null when the reply cannot be read.
     */
    public static ArrayList<QuestionItem> parseItems(FeedBackSendPage page, String json) {
        ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    QuestionItem item = new QuestionItem();
                    item.title = obj.optString("title");
                    item.url = obj.optString("url");
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a bad reply it returns null and leaves the defaults unchanged.
            return null;
        }
        // Only the thread started in onForeground sets the defaults; search threads just return
        // their items.
        if (Thread.currentThread() == page.defaultRequestThread) {
            page.defaultItems = items;
        }
        return items;
    }

    public static View createItemView(FeedBackSendPage page, QuestionItem item) {
        // Items with an empty title get no row, and the caller receives null.
        if (item.title == null || item.title.length() == 0) {
            return null;
        }
        TextView view = new TextView(page.getContext());
        view.setText(item.title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(page.getResources().getColor(R.color.text_dark_color));
        // Padding is in pixels.
        view.setPadding(32, 24, 32, 24);
        view.setOnClickListener(new FeedBackSendItemClickListener(page.itemClickHandler, item));
        return view;
    }

    public static View getBackButton(FeedBackSendPage page) {
        return page.backButton;
    }
}
