/*
 * Fetches an SMS payment configuration from the server and passes the parsed result to registered
 * listeners. A constructor works out the carrier and area values, falling back to "default" and
 * "other". request or requestInBackGround then builds the query through getRequestText and sends
 * it with an id from QueueManagement. The reply arrives in receive, which walks the XML with a
 * pull parser, collects meta numbers, title, text and button data, and at end of document hands
 * one map to every listener in the order they were added. productId is read when the query is
 * built, so it is set, by the second constructor or by setPermissionBite, before request is
 * called.
 */
package com.evtanix.android.component;

import android.util.TimeFormatException;

import com.evtanix.android.component.v14.FragmentTejiBuyDescriptionDialog;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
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

public class SMSPayConfigNetWork implements NetWorkClinet
{

    /**
     * Callback for a parsed configuration; receive calls it only after the parser reaches end of
     * document, so a reply that fails to parse notifies no listener.
     */
    public static interface SMSPayConfigReceiveListener
    {

        public abstract void receiveSMSPayConfigData(HashMap<Integer, Object> hashmap);
    }


    /**
     * Query template with four %s slots, in this order: fee_id, ckmobile_area, ckmobile_sp,
     * smsconfver.
     */
    private String requestAuth;
    /**
     * Created on the first add, so it stays null until a listener is registered; receive skips
     * notification while it is null.
     */
    private ArrayList<SMSPayConfigReceiveListener> receiveListeners;
    private static final String DEFAULTPHONENUMSP = "default";
    private static final String DEFAULTPHONENUMAREA = "other";
    private String userid;
    private String smsconfver;
    /**
     * Carrier and area read from HangqingConfigManager by the no-argument constructor; they
     * replace the user's own values only when sp is one of the three carrier names checked there.
     */
    private String sp;
    private String sp_area;
    /**
     * Values sent as ckmobile_sp and ckmobile_area; after either constructor neither is null or
     * empty.
     */
    private String phoneNumSp;
    private String phoneNumArea;
    private String productId;

    /**
     * Order of precedence is user info first, then the config values when sp names one of the
     * three carriers, then the fallbacks. Example: user carrier "X", config sp "ChinaUnicom" and
     * sp_area "" give phoneNumSp "ChinaUnicom" and phoneNumArea "", which the last check turns
     * into "other". productId stays null here.
     */
    public SMSPayConfigNetWork()
    {
        requestAuth = "host=info_pay_sms\r\nurl=info_pay_sms.php?reqtype=info_pay_sms&fee_id=%s&ckmobile_area=%s&ckmobile_sp=%s&smsconfver=%s&platform=gphone";

        userid = null;

        smsconfver = null;

        sp = null;

        sp_area = null;

        phoneNumSp = null;
        phoneNumArea = null;


        // Either proxy lookup may return null; its block is then skipped and the fallbacks below
        // fill in.
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (userinfo != null)
        {
            phoneNumSp = userinfo.getPhoneNumSp();
            phoneNumArea = userinfo.getPhoneNumArea();
            userid = userinfo.getUserid();
            if (userid != null)
            {
                userid.trim();
            }
        }
        AbstractUIManager uimanager = MiddlewareProxy.getUiManager();
        if (uimanager != null)
        {
            HangqingConfigManager hqManager = new HangqingConfigManager(uimanager.getActivity());
            sp = hqManager.getConfig("sp");

            sp_area = hqManager.getConfig("sp_area");
            smsconfver = hqManager.getConfig("smsconfver");

        }
        if (sp != null && !"".equals(sp) && ("ChinaMobile".equals(sp) || "ChinaTelecom".equals(sp) || "ChinaUnicom".equals(sp)))
        {
            phoneNumSp = sp;
            // sp_area is copied as it is, even when null or empty, because the area check below
            // replaces those.
            phoneNumArea = sp_area;
        }
        if (phoneNumSp == null || phoneNumSp.equals(""))
        {
            phoneNumSp = "default";
        }

        if (phoneNumArea == null || phoneNumArea.equals(""))
        {
            phoneNumArea = "other";
        }

    }

    /**
     * Reads carrier and area only from the user info, not from HangqingConfigManager, so
     * smsconfver stays null. The user info is used with no null check, so it has to be non-null
     * when this constructor runs.
     */
    public SMSPayConfigNetWork(String permissionBite)
    {
        requestAuth = "host=info_pay_sms\r\nurl=info_pay_sms.php?reqtype=info_pay_sms&fee_id=%s&ckmobile_area=%s&ckmobile_sp=%s&smsconfver=%s&platform=gphone";

        userid = null;

        smsconfver = null;

        sp = null;

        sp_area = null;

        phoneNumSp = null;
        phoneNumArea = null;


        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        phoneNumSp = userinfo.getPhoneNumSp();
        if (phoneNumSp == null || phoneNumSp.equals(""))
        {
            phoneNumSp = "default";
        }
        phoneNumArea = userinfo.getPhoneNumArea();
        if (phoneNumArea == null || phoneNumArea.equals(""))
        {
            phoneNumArea = "other";
        }

        productId = permissionBite;

    }

    /**
     * Ignores anything that is not a StuffResourceStruct. meta tags set the three numbers, title
     * and text come from element text, and each button adds its text, plus its href or its cmd and
     * number attributes, to the matching vector.
     */
    public void receive(StuffBaseStruct stuffbasestruct)
    {
        if (!(stuffbasestruct instanceof StuffResourceStruct))
        {
            return;
        }
        StuffResourceStruct stuffresourcestruct = (StuffResourceStruct) stuffbasestruct;
        InputStream inputstream = new ByteArrayInputStream(stuffresourcestruct.getBuffer());
        // No charset is given, so the bytes are decoded with the platform default charset.
        Reader reader = new InputStreamReader(inputstream);
        Vector hrefs = new Vector();
        Vector buttonTexts = new Vector();
        Vector commands = new Vector();
        Vector numbers = new Vector();
        try
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(reader);
            int eventType = parser.getEventType();
            int gotoPage = 0;
            int pageVercode = 0;
            int expireDays = 0;
            String title = null;
            String text = null;
            buttonTexts.removeAllElements();
            hrefs.removeAllElements();
            // Holds the most recent TEXT event. It is not cleared between elements, so an end tag
            // with no text of its own takes the text that came before it.
            String lastText = "";
            do
            {
                // 1 is XmlPullParser.END_DOCUMENT. The map is built and delivered only here, so a
                // parse that throws never reaches the listeners.
                if (eventType == 1)
                {
                    HashMap<Integer, Object> hashmap = new HashMap<Integer, Object>();
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[0], Integer.valueOf(pageVercode));
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[1], Integer.valueOf(expireDays));
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[2], Integer.valueOf(gotoPage));
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[3], title);
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[4], text);
                    // The vectors go into the map by reference, so every listener gets the same
                    // lists that were filled during parsing.
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[5], hrefs);
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[6], buttonTexts);
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[7], commands);
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[8], numbers);
                    hashmap.put(FragmentTejiBuyDescriptionDialog.dataIDS[9], productId);
                    // id 为 1719 的请求进行回调
                    if (receiveListeners != null)
                    {
                        Iterator iterator = receiveListeners.iterator();
                        do
                        {
                            if (!iterator.hasNext())
                                break;
                            SMSPayConfigReceiveListener smspayconfigreceivelistener = (SMSPayConfigReceiveListener) iterator
                                    .next();
                            smspayconfigreceivelistener.receiveSMSPayConfigData(hashmap);
                        } while (true);
                    }
                    break;
                }
                switch (eventType)
                {
                    // 3 is END_TAG. Names are matched case-insensitively. The text element goes
                    // through HexinUtils.formatString with the user's phone number, so this path
                    // also reads MiddlewareProxy.getUserInfo.
                    case 3: // '\003'
                        String endTagName = parser.getName();
                        String lowerEndTagName = endTagName.toLowerCase();
                        if (lowerEndTagName.equals("title"))
                            title = lastText;
                        else if (endTagName.toLowerCase().equals("text"))
                            text = HexinUtils.formatString(lastText, MiddlewareProxy.getUserInfo().getPhoneNum());
                        else if (endTagName.toLowerCase().equals("button"))
                            buttonTexts.addElement(lastText);
                        break;

                    // 2 is START_TAG.
                    case 2: // '\002'
                        String tagName = parser.getName();
                        if (tagName.toLowerCase().equals("meta"))
                        {
                            // A meta with one attribute counts only if that attribute is named
                            // goto. With two, names are ignored and position decides: the first
                            // value is the key and the second is parsed as an int, e.g. <meta
                            // name="expire_days" content="30"/> sets expireDays to 30. Any other
                            // count is skipped.
                            int metaAttributeCount = parser.getAttributeCount();

                            if (metaAttributeCount != 1)
                            {
                                if (metaAttributeCount != 2)
                                {
                                    break;
                                }
                                String values[] = new String[metaAttributeCount];
                                for (int index = 0; index < metaAttributeCount; index++)
                                    values[index] = parser.getAttributeValue(index);

                                if (values.length == 2)
                                {
                                    if ("page_vercode".equals(values[0]))
                                    {
                                        pageVercode = Integer.parseInt(values[1]);
                                        break;
                                    }
                                    if ("expire_days".equals(values[0]))
                                    {
                                        expireDays = Integer.parseInt(values[1]);
                                        break;
                                    }
                                    if ("goto".equals(values[0]))
                                        gotoPage = Integer.parseInt(values[1]);
                                }
                            }
                            else if ("goto".equals(parser.getAttributeName(0)))
                            {
                                gotoPage = Integer.parseInt(parser.getAttributeValue(0));
                            }
                        }
                        else if (tagName.toLowerCase().equals("button"))
                        {
                            // A button with one attribute keeps it only if it is href; with two,
                            // cmd and number are matched by name in either order. hrefs, commands
                            // and numbers fill separately, so their indexes match buttonTexts only
                            // when every button has the same form.
                            int buttonAttributeCount = parser.getAttributeCount();
                            if (buttonAttributeCount == 1 && "href".equals(parser.getAttributeName(0)))
                            {
                                hrefs.addElement(parser.getAttributeValue(0));
                            }
                            if (buttonAttributeCount == 2)
                            {
                                for (int index = 0; index < buttonAttributeCount; index++)
                                {
                                    String attributeName = parser.getAttributeName(index);
                                    if ("cmd".equals(attributeName))
                                    {
                                        commands.add(parser.getAttributeValue(index));
                                    }
                                    else if ("number".equals(attributeName))
                                        numbers.add(parser.getAttributeValue(index));
                                }

                            }
                        }
                        break;

                    // 4 is TEXT.
                    case 4: // '\004'
                        lastText = parser.getText();
                        break;
                }
                // The loop ends only through the END_DOCUMENT branch or an exception.
                eventType = parser.next();
            } while (true);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (TimeFormatException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs whether parsing finished or failed, closing both streams.
            try
            {
                reader.close();
                inputstream.close();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
    }

    /**
     * If QueueManagement is full, the id stays -1 and the request is still sent with it.
     */
    public void request()
    {
        int requestId = -1;
        try
        {
            requestId = QueueManagement.getId(this);
        }
        catch (QueueFullException e)
        {
            e.printStackTrace();
        }

        MiddlewareProxy.request(2023, 1719, requestId, getRequestText());
    }

    /**
     * Same as request, but passes two extra flags, true and false, to MiddlewareProxy.request.
     */
    public void requestInBackGround()
    {

        int requestId = -1;

        try
        {
            requestId = QueueManagement.getId(this);
        }
        catch (QueueFullException qfe)
        {
            qfe.printStackTrace();
        }

        MiddlewareProxy.request(2023, 1719, requestId, getRequestText(), true, false);
    }

    /**
     * The calls follow the order of the %s slots in requestAuth (fee_id, area, carrier,
     * smsconfver); changing their order would put values into the wrong query parameters.
     */
    private String getRequestText()
    {
        String s = HexinUtils.formatString(requestAuth, productId);
        s = HexinUtils.formatString(s, phoneNumArea);
        s = HexinUtils.formatString(s, phoneNumSp);
        s = HexinUtils.formatString(s, smsconfver);
        return s;
    }

    /**
     * Affects only queries built after this call.
     */
    public void setPermissionBite(String permissionBite)
    {
        productId = permissionBite;
    }

    /**
     * Null is ignored; a listener added twice is called twice per reply.
     */
    public void addSMSPayConfigReceiveListener(SMSPayConfigReceiveListener smspayconfigreceivelistener)
    {
        if (smspayconfigreceivelistener == null)
            return;
        if (receiveListeners == null)
            receiveListeners = new ArrayList<SMSPayConfigReceiveListener>();
        receiveListeners.add(smspayconfigreceivelistener);
    }

    /**
     * Removes one occurrence; a listener that was never added is left alone.
     */
    public void removeSMSPayConfigReceiveListener(SMSPayConfigReceiveListener smspayconfigreceivelistener)
    {
        if (smspayconfigreceivelistener == null)
            return;
        if (receiveListeners != null)
            receiveListeners.remove(smspayconfigreceivelistener);
    }

}
