/*
 * Fetches an SMS payment configuration as XML and hands the parsed values to registered listeners.
 * The constructor reads phone area, carrier and user id from the current user info, plus the
 * smsconfver setting, and defaults an empty area to "default" and an empty carrier to "other".
 * Callers set a fee id and call request or requestDirect, each of which allocates an instance id
 * for this object and sends a query built from the template. When the reply arrives, receive
 * parses its buffer with a pull parser, collects meta values, button attributes and element texts,
 * and delivers them to each listener in a map keyed by TejiBuyDescriptionDialog.dataIDS.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.UserInfo;
import android.util.TimeFormatException;

import com.evtanix.android.component.TejiBuyDescriptionDialog;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SmsPayConfigRequest implements NetWorkClinet {
    /**
     * Created on the first addListener call and null until then; receive skips notification while
     * it is null.
     */
    private ArrayList<SmsPayConfigListener> listeners;
    private String feeId;
    /**
     * Has four %s placeholders; buildRequestUrl passes the fee id, area, carrier and config
     * version, in that order, through nested formatString calls.
     */
    private String requestTemplate = "host=info_pay_sms\r\nurl=info_pay_sms.php?reqtype=info_pay_sms&fee_id=%s&ckmobile_area=%s&ckmobile_sp=%s&smsconfver=%s&platform=gphone";
    private String smsConfVer;
    private String userId;
    private String mobileArea;
    private String mobileSp;

    /**
     * Receives the parsed configuration map; each registered listener is called once per completed
     * parse, on whatever thread receive runs on.
     */
    public interface SmsPayConfigListener {
        void receiveSMSPayConfigData(HashMap<Integer, Object> hashMap);
    }

    @Override
    public void receive(StuffBaseStruct dataMessage) {
        // Any other message type is ignored, and listeners are not notified.
        if (dataMessage instanceof StuffResourceStruct) {
            InputStream inputStream = new ByteArrayInputStream(((StuffResourceStruct) dataMessage).getBuffer());
            Reader inputStreamReader = new InputStreamReader(inputStream);
            // These collections gather repeated button data: hrefs come from single-attribute
            // buttons, titles from the text before each closing button tag, and cmd and number
            // values from two-attribute buttons.
            Vector buttonHrefs = new Vector();
            Vector buttonTitles = new Vector();
            Vector commands = new Vector();
            Vector numbers = new Vector();
            try {
                // textTitle holds the most recent TEXT event and is consumed when an end tag is
                // handled; it starts empty.
                String textTitle = "";
                String textTxt = null;
                int textType = 0;
                String textTypeOfContent = null;
                int textTitleTypeInt = 0;
                int textTxteInt = 0;
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(inputStreamReader);
                int eventTypes = parser.getEventType();
                buttonTitles.removeAllElements();
                buttonHrefs.removeAllElements();
                // Event codes follow XmlPullParser: 0 START_DOCUMENT, 1 END_DOCUMENT, 2 START_TAG,
                // 3 END_TAG, 4 TEXT. The loop stops at END_DOCUMENT.
                while (eventTypes != 1) {
                    String tagName;
                    switch (eventTypes) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            tagName = parser.getName();
                            // A meta tag with one attribute named goto sets the goto value. With
                            // two attributes, only the values are read: the first names the key
                            // (page_vercode, expire_days or goto) and the second gives the
                            // integer. Example: <meta a="expire_days" b="30"/> sets the expire
                            // value to 30, whatever the attribute names are.
                            if (tagName.toLowerCase().equals("meta")) {
                                int attributeCounts = parser.getAttributeCount();
                                if (attributeCounts == 1) {
                                    if ("goto".equals(parser.getAttributeName(0))) {
                                        // A non-numeric value makes Integer.parseInt throw
                                        // NumberFormatException, which none of the catch clauses
                                        // below handles; it leaves receive after the finally block
                                        // closes the streams, and listeners are not notified.
                                        textTitleTypeInt = Integer.parseInt(parser.getAttributeValue(0));
                                        break;
                                    }
                                } else if (attributeCounts == 2) {
                                    String[] strings = new String[attributeCounts];
                                    for (int i = 0; i < strings.length; i++) {
                                        strings[i] = parser.getAttributeValue(i);
                                    }
                                    if (strings != null && strings.length == 2) {
                                        if ("page_vercode".equals(strings[0])) {
                                            textType = Integer.parseInt(strings[1]);
                                        } else if ("expire_days".equals(strings[0])) {
                                            textTxteInt = Integer.parseInt(strings[1]);
                                        } else if ("goto".equals(strings[0])) {
                                            textTitleTypeInt = Integer.parseInt(strings[1]);
                                        }
                                    }
                                }
                            } else if (tagName.toLowerCase().equals("button")) {
                                // A one-attribute button adds an href only if that attribute is
                                // named href; a two-attribute button adds its cmd and number
                                // values by name; buttons with other attribute counts add nothing
                                // here.
                                int attributeCount = parser.getAttributeCount();
                                if (attributeCount == 1) {
                                    if ("href".equals(parser.getAttributeName(0))) {
                                        buttonHrefs.addElement(parser.getAttributeValue(0));
                                    }
                                }
                                if (attributeCount == 2) {
                                    int i = 0;
                                    while (i < attributeCount) {
                                        String attributeName = parser.getAttributeName(i);
                                        if ("cmd".equals(attributeName)) {
                                            commands.add(parser.getAttributeValue(i));
                                        } else if ("number".equals(attributeName)) {
                                            numbers.add(parser.getAttributeValue(i));
                                        }
                                        i++;
                                    }
                                }
                            }
                            break;
                        case 3:
                            tagName = parser.getName();
                            if (tagName.toLowerCase().equals("title")) {
                                // The title text is stored as is, with no user-name formatting.
                                textTypeOfContent = textTitle;
                                break;
                            } else if (tagName.toLowerCase().equals("text")) {
                                // Without user info or a user name, the text is kept raw;
                                // otherwise it goes through formatString with the user name.
                                if (MiddlewareProxy.getUserInfo() == null || MiddlewareProxy.getUserInfo().getUserName() == null) {
                                    textTxt = textTitle;
                                    break;
                                } else {
                                    textTxt = HexinUtils.formatString(textTitle, MiddlewareProxy.getUserInfo().getUserName());
                                    break;
                                }
                            } else if (tagName.toLowerCase().equals("button")) {
                                // A title is added for every closing button tag, while hrefs are
                                // added only by single-attribute href buttons, so the two vectors
                                // line up by index only when every button is of that kind.
                                buttonTitles.addElement(textTitle);
                            }
                            break;
                        case 4:
                            // Each TEXT event replaces the previous value, so an end tag uses only
                            // the text seen last before it.
                            textTitle = parser.getText();
                            break;
                        default:
                            break;
                    }
                    eventTypes = parser.next();
                }
                // Ten entries, keyed dataIDS[0] to dataIDS[9]: the page_vercode, expire_days and
                // goto integers (0 if absent), the title and text strings (null if absent), the
                // four vectors, and the fee id.
                HashMap ret = new HashMap();
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[0]), Integer.valueOf(textType));
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[1]), Integer.valueOf(textTxteInt));
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[2]), Integer.valueOf(textTitleTypeInt));
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[3]), textTypeOfContent);
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[4]), textTxt);
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[5]), buttonHrefs);
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[6]), buttonTitles);
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[7]), commands);
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[8]), numbers);
                ret.put(Integer.valueOf(TejiBuyDescriptionDialog.dataIDS[9]), feeId);
                // Listeners are called synchronously in registration order; with no listeners, the
                // parse result is discarded.
                if (listeners != null) {
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        ((SmsPayConfigListener) iterator.next()).receiveSMSPayConfigData(ret);
                    }
                }
                // On success, the streams are closed here and the method returns; the finally
                // block below runs as well.
                try {
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (XmlPullParserException e3) {
                e3.printStackTrace();
            } catch (TimeFormatException e4) {
                e4.printStackTrace();
            } finally {
                try {
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        }
    }

    /**
     * Without user info, area, carrier and user id stay null until the defaults below apply;
     * without a UI manager, smsConfVer stays null.
     */
    public SmsPayConfigRequest() {
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info != null) {
            this.mobileArea = info.getPhoneNumArea();
            this.mobileSp = info.getPhoneNumSp();
            this.userId = info.getUserId();
            if (this.userId != null) {
                this.userId.trim();
            }
        }
        AbstractUIManager manager = MiddlewareProxy.getUiManager();
        if (manager != null) {
            // The config version is the stored setting keyed smsconfver, looked up through the UI
            // manager's activity.
            this.smsConfVer = new HangqingConfigManager(manager.getActivity()).getConfig("smsconfver");
        }
        if (this.mobileArea == null || this.mobileArea.equals("")) {
            this.mobileArea = "default";
        }
        if (this.mobileSp == null || this.mobileSp.equals("")) {
            this.mobileSp = "other";
        }
    }

    @Override
    public void request() {
        // If allocation fails because the queue is full, the error is only printed and -1 is sent
        // as the instance id.
        int selfStockTid = -1;
        try {
            selfStockTid = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        MiddlewareProxy.request(4205, 1101, selfStockTid, buildRequestUrl());
    }

    /**
     * Same as request, but it uses the six-argument MiddlewareProxy.request with the extra
     * arguments true and false.
     */
    public void requestDirect() {
        int i = -1;
        try {
            i = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        MiddlewareProxy.request(4205, 1101, i, buildRequestUrl(), true, false);
    }

    /**
     * The URL is built at send time from the current fields, so setFeeId must be called before
     * request or requestDirect.
     */
    private String buildRequestUrl() {
        return HexinUtils.formatString(HexinUtils.formatString(HexinUtils.formatString(HexinUtils.formatString(this.requestTemplate, this.feeId), this.mobileArea), this.mobileSp), this.smsConfVer);
    }

    public void setFeeId(String id) {
        this.feeId = id;
    }

    /**
     * Null listeners are ignored; a listener added twice is stored twice and notified twice.
     */
    public void addListener(SmsPayConfigListener listener) {
        if (listener != null) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }
            this.listeners.add(listener);
        }
    }

    /**
     * Removes only one occurrence of the listener; a null listener, or a call made before any
     * listener was added, does nothing.
     */
    public void removeListener(SmsPayConfigListener listener) {
        if (listener != null && this.listeners != null) {
            this.listeners.remove(listener);
        }
    }
}
