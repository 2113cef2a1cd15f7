/*
 * Custom on-screen price keyboard bound to one EditText: it suppresses the system soft keyboard,
 * types digits and a decimal point itself, and offers a second pad of market price types. Choosing
 * a type writes a label into the field, locks typing and records a code. onFinishInflate wires the
 * keys and loads the code lists; setBindView attaches the field and setkeyboardListener the
 * callback, and both are needed before keys that use them are pressed. onClick types directly or
 * passes tagged keys to handleKey, and switchMode swaps the pads. Visibility changes only through
 * showKeyboardView and hideSoftKeyboard, because setVisibility is overridden to do nothing.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import unnamed.DialogUtils;
import unnamed.PriceKeyboardClickListener;
import unnamed.PriceKeyboardFocusListener;
import unnamed.PriceKeyboardTextWatcher;
import com.evtanix.app.AppEntryHolder;

public class PriceKeyboard extends LinearLayout implements View.OnClickListener
{

    /**
     * Value of priceType until setPriceType picks a market. While it holds, the type-pad tab only
     * shows a message and the TYPE1 to TYPE5 keys do nothing.
     */
    public static final int PRICE_TYPE_DEFAULT = 0;

    /**
     * setPriceType maps "0" to this value and "1" to the next. The two markets differ in side-key
     * labels and in which list decisionCode is taken from.
     */
    public static final int MARKET_PRICE_TYPE_SZ = 1;

    public static final int MARKET_PRICE_TYPE_SH = 2;

    /**
     * Key codes come from each button's String tag, parsed in onClick and dispatched by handleKey.
     * HIDE and SURE both hide the keyboard, DEL removes the character before the cursor, and CLEAR
     * empties the field.
     */
    public static final int KEYCODE_HIDE = 1;

    public static final int KEYCODE_DEL = 2;

    public static final int KEYCODE_CLEAR = 3;

    public static final int KEYCODE_SURE = 4;

    /**
     * TYPE1 to TYPE5 choose a market price type when priceType is not default. TYPE6 to TYPE8
     * choose a current-price option and take effect only after setSupportCurrentPrice.
     */
    public static final int KEYCODE_TYPE1 = 5;

    public static final int KEYCODE_TYPE2 = 6;

    public static final int KEYCODE_TYPE3 = 7;

    public static final int KEYCODE_TYPE4 = 8;

    public static final int KEYCODE_TYPE5 = 9;

    public static final int KEYCODE_TYPE6 = 10;

    public static final int KEYCODE_TYPE7 = 11;

    public static final int KEYCODE_TYPE8 = 12;

    private LinearLayout currentPriceBar;

    /**
     * The order fixes each button's position in keyButtons, which onClick and applyTheme rely on.
     * Positions 0 and 1 act as the number-pad and type-pad tabs, and onClick maps positions 2 to
     * 10 to digits 1 to 9, 11 to the decimal point and 12 to zero.
     */
    private int[] keyIds = { R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.key0,
            R.id.keyPoint, R.id.typeKey1, R.id.typeKey2, R.id.typeKey3,
            R.id.typeKey4, R.id.typeKey5, R.id.typeKey6 };

    private TextView sideKey1, sideKey2, sideKey3, sideKey4, sideKey5;

    private LinearLayout numberPad, typePad;

    private ArrayList<TextView> keyButtons;

    /**
     * 1 shows the number pad and 2 the type pad. It starts at 1, so switchMode(1) is a no-op until
     * the type pad has been shown.
     */
    private int mode;

    /**
     * "0" after inflation, then "1", "2" or "3" once TYPE6, TYPE7 or TYPE8 is handled. Nothing in
     * this class sets it back to "0" afterwards.
     */
    private String currentPriceCode;

    /**
     * When false, digit keys fall through to the tag path and DEL does nothing. It is cleared
     * whenever a price type or current-price option is chosen, and set again by setPriceType.
     */
    private boolean inputEnabled;

    /**
     * Zero (PRICE_TYPE_DEFAULT) until setPriceType receives "0" or "1".
     */
    private int priceType;

    private EditText editText;

    /**
     * Digits are inserted only while the text is shorter than this. setBindView replaces it with
     * the limit of an existing length filter; without one it stays 100.
     */
    private int maxLength = 100;

    /**
     * The key listener the field had when bound. setPriceType restores it after a choice has set
     * the field's listener to null.
     */
    private KeyListener defaultKeyListener;

    /**
     * Code of the last market price type chosen, taken from szTypes or shTypes. It is null until
     * one is chosen and is not cleared by setPriceType.
     */
    private String decisionCode;

    /**
     * Theme last applied by applyTheme. It is -1 after inflation, so the next show re-applies
     * colours unless the current theme is also -1.
     */
    private int theme;

    /**
     * Filled by loadMarketTypes and read by position in handleKey, so a list that is too short
     * makes elementAt throw ArrayIndexOutOfBoundsException.
     */
    private Vector<String> szTypes = new Vector<String>();

    private Vector<String> shTypes = new Vector<String>();

    /**
     * Set only by setSupportCurrentPrice; it enables the TYPE6 to TYPE8 handling in handleKey.
     */
    private boolean supportCurrentPrice;

    /**
     * Runs the private show routine: makes the view visible, re-themes it if needed and calls
     * onShow.
     */
    public static void showKeyboard(PriceKeyboard keyboard)
    {
        keyboard.showKeyboardView();
    }

    /**
     * Stores the flag on the given keyboard and returns the same value.
     */
    public static boolean setInputEnabled(PriceKeyboard keyboard, boolean cansee)
    {
        keyboard.inputEnabled = cansee;
        return cansee;
    }

    public static boolean isInputEnabled(PriceKeyboard keyboard)
    {
        return keyboard.inputEnabled;
    }

    public static KeyListener getKeyListener(PriceKeyboard keyboard)
    {
        return keyboard.defaultKeyListener;
    }

    public static EditText getEditText(PriceKeyboard keyboard)
    {
        return keyboard.editText;
    }

    public static KeyboardListener getKeyboardListener(PriceKeyboard keyboard)
    {
        return keyboard.keyboardListener;
    }
    /**
     * Checked for null only in showKeyboardView. handleKey and setPriceType call it
     * unconditionally, so it must be set through setkeyboardListener first.
     */
    private KeyboardListener keyboardListener;

    /**
     * onShow is called each time the keyboard is shown with a listener set. onModeChanged gets
     * PRICE_TYPE_DEFAULT when typing is re-enabled or a current-price option is chosen, and the
     * market priceType when a market type key is handled.
     */
    public interface KeyboardListener
    {
        void onShow();

        void onModeChanged(int type);
    }

    public PriceKeyboard(Context context)
    {
        super(context, null);
    }

    public PriceKeyboard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        TextView keyView;
        keyButtons = new ArrayList<TextView>(keyIds.length);
        // Each id must resolve to a TextView in the inflated layout, or the cast or
        // setOnClickListener fails on a null view.
        for (int i = 0; i < keyIds.length; i++)
        {
            keyView = (TextView) findViewById(keyIds[i]);
            keyView.setOnClickListener(this);
            keyButtons.add(keyView);
        }
        sideKey1 = (TextView) findViewById(R.id.sideKey1);
        sideKey1.setOnClickListener(this);
        sideKey2 = (TextView) findViewById(R.id.sideKey2);
        sideKey2.setOnClickListener(this);
        sideKey3 = (TextView) findViewById(R.id.sideKey3);
        sideKey3.setOnClickListener(this);
        sideKey4 = (TextView) findViewById(R.id.sideKey4);
        sideKey4.setOnClickListener(this);
        sideKey5 = (TextView) findViewById(R.id.sideKey5);
        sideKey5.setOnClickListener(this);

        currentPriceBar = (LinearLayout) findViewById(R.id.current_price_bar);

        TextView tv = (TextView) findViewById(R.id.current_price_up);
        tv.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.current_price_down);
        tv.setOnClickListener(this);

        tv = (TextView) findViewById(R.id.current_price_market);
        tv.setOnClickListener(this);

        numberPad = (LinearLayout) findViewById(R.id.number_pad);
        typePad = (LinearLayout) findViewById(R.id.type_pad);

        // Defaults are set only after every view lookup succeeds. loadMarketTypes appends to the
        // lists, so it runs once per inflation.
        mode = 1;
        inputEnabled = true;
        supportCurrentPrice = false;
        currentPriceCode = "0";
        theme = -1;
        loadMarketTypes();
    }

    private void loadMarketTypes()
    {
        // A null table leaves both lists empty. Each string is split on the pipe character,
        // escaped because split takes a regular expression, and only even positions are kept. For
        // example, "A|x|B|y" yields A and B.
        HashMap<String, String> table = AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
                .getMarketDec();
        if (table != null)
        {
            String szTypesStr = null;
            String shTypesStr = null;

            shTypesStr = table.get("marketdeicde1");
            szTypesStr = table.get("marketdeicde0");

            String[] szType;
            if (szTypesStr != null)
            {
                szType = szTypesStr.split("\\|");
                for (int i = 0; i < szType.length; i++)
                {
                    if (i % 2 == 0)
                    {
                        szTypes.add(szType[i]);
                    }
                }
            }
            if (shTypesStr != null)
            {
                szType = shTypesStr.split("\\|");
                for (int i = 0; i < szType.length; i++)
                {
                    if (i % 2 == 0)
                    {
                        shTypes.add(szType[i]);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.key1)
        {
            switchMode(1);
            return;
        }
        // While priceType is default, the type pad is never opened; a message from a string
        // resource is shown instead.
        if (id == R.id.key2)
        {
            if (priceType == PRICE_TYPE_DEFAULT)
            {
                DialogUtils.showMessage(
                        getContext(),
                        getResources()
                                .getString(R.string.trading_market_setting));
            }
            else
            {
                switchMode(2);
            }
            return;
        }
        if (view instanceof TextView)
        {
            // The position in keyButtons decides the character: position 5, for example, gives 5 -
            // 1 = "4". Views outside the list, such as side keys and current-price keys, give -1
            // and no character, so they fall to the tag path, as do positions 13 to 16.
            int keyIndex = keyButtons.indexOf(view);
            String chars = "";
            String text = editText.getText().toString();
            if (keyIndex == 11)
            {  // point key
                // Only one decimal point is allowed in the whole text, wherever the cursor is.
                if (!text.contains("."))
                {
                    chars = ".";
                }
            }
            else if (keyIndex > 1 && keyIndex < 11)
            {
                chars = Integer.toString(keyIndex - 1);
            }
            else if (keyIndex == 12)
            {  // zero key
                chars = "0";
            }

            // A character key types only if input is enabled and the text is below maxLength. In
            // any other case, and for keys with no character, the view's String tag is parsed as a
            // key code, so a disabled digit key does nothing unless it carries a tag.
            if (inputEnabled && chars.length() > 0 && text.length() < maxLength)
            {
                // Inserted at the selection start, with the cursor moved one past it, since chars
                // is always a single character.
                int cursorPos = editText.getSelectionStart();
                editText.getText().insert(cursorPos, chars);
                editText.setSelection(cursorPos + 1);
            }
            else
            {
                if (view.getTag() != null)
                {
                    handleKey(Integer.parseInt( (String) view.getTag()));
                }
            }
        }
    }

    private void handleKey(int keyCode)
    {
        switch (keyCode)
        {
        case KEYCODE_HIDE:
            hideSoftKeyboard();
            break;
        case KEYCODE_DEL:
            // Works only while typing is enabled and removes the character just before the cursor;
            // at position 0 nothing happens.
            if (inputEnabled)
            {
                if (editText.getText().toString().length() > 0)
                {
                    int cursorPos = editText.getSelectionStart();
                    if (cursorPos > 0)
                    {
                        editText.getText().replace(cursorPos - 1, cursorPos, "");
                    }
                }
            }
            break;
        // Empties the field even while typing is disabled, and changes no flag, listener or code
        // in this method.
        case KEYCODE_CLEAR:
            editText.setText("");
            break;
        case KEYCODE_SURE:
            hideSoftKeyboard();
            break;
        default:
            // Current-price options are checked first and return early, so with support on, TYPE6
            // to TYPE8 never reach the market branch. Each one writes a label, records its code,
            // disables typing and sets a null key listener so key events cannot edit the label,
            // then reports PRICE_TYPE_DEFAULT.
            if (supportCurrentPrice)
            {
                if (keyCode == KEYCODE_TYPE6)
                {
                    editText.setText(getResources().getString(
                            R.string.current_price_up));
                    currentPriceCode = "1";
                    inputEnabled = false;
                    editText.setKeyListener(null);
                    keyboardListener.onModeChanged(PRICE_TYPE_DEFAULT);
                    return;
                }
                else if (keyCode == KEYCODE_TYPE7)
                {
                    editText.setText(getResources().getString(
                            R.string.current_price_down));
                    currentPriceCode = "2";
                    inputEnabled = false;
                    editText.setKeyListener(null);
                    keyboardListener.onModeChanged(PRICE_TYPE_DEFAULT);
                    return;
                }
                else if (keyCode == KEYCODE_TYPE8)
                {
                    editText.setText(getResources().getString(
                            R.string.current_price_market));
                    currentPriceCode = "3";
                    inputEnabled = false;
                    editText.setKeyListener(null);
                    keyboardListener.onModeChanged(PRICE_TYPE_DEFAULT);
                    return;
                }
            }

            // Any key code reaching here with a market set disables typing, notifies the listener
            // with priceType and removes the key listener, even when no branch below matches.
            // TYPE1, TYPE4 and TYPE5 read szTypes for either market; TYPE2 and TYPE3 pick the list
            // by market. For example, TYPE3 takes shTypes position 1 on SH and szTypes position 2
            // on SZ.
            if (priceType != PRICE_TYPE_DEFAULT)
            {
                inputEnabled = false;
                keyboardListener.onModeChanged(priceType);
                editText.setKeyListener(null);
                if (keyCode == KEYCODE_TYPE1)
                {
                    editText.setText(getResources().getString(
                            R.string.trading_lastprice));
                    decisionCode = szTypes.elementAt(0);
                }
                else if (keyCode == KEYCODE_TYPE2)
                {
                    if (priceType == MARKET_PRICE_TYPE_SH)
                    {
                        editText.setText(getResources().getString(
                                R.string.market_sell));
                        decisionCode = shTypes.elementAt(0);
                    }
                    else if (priceType == MARKET_PRICE_TYPE_SZ)
                    {
                        editText.setText(getResources().getString(
                                R.string.market_sell5));
                        decisionCode = szTypes.elementAt(1);
                    }
                }
                else if (keyCode == KEYCODE_TYPE3)
                {
                    if (priceType == MARKET_PRICE_TYPE_SH)
                    {
                        editText.setText(getResources().getString(
                                R.string.market_best_last));
                        decisionCode = shTypes.elementAt(1);
                    }
                    else if (priceType == MARKET_PRICE_TYPE_SZ)
                    {
                        editText.setText(getResources().getString(
                                R.string.market_best_self));
                        decisionCode = szTypes.elementAt(2);
                    }
                }
                else if (keyCode == KEYCODE_TYPE4)
                {
                    editText.setText(getResources().getString(
                            R.string.market_best_other));
                    decisionCode = szTypes.elementAt(3);
                }
                else if (keyCode == KEYCODE_TYPE5)
                {
                    editText.setText(getResources().getString(
                            R.string.market_imd));
                    decisionCode = szTypes.elementAt(4);
                }
            }
        }
    }

    /**
     * Calls super.setVisibility because this class's override ignores calls, then resets to the
     * number pad. That reset uses editText when the type pad was showing, so a field must be
     * bound.
     */
    public void hideSoftKeyboard()
    {
        super.setVisibility(View.GONE);
        switchMode(1);
    }

    private void showKeyboardView()
    {
        super.setVisibility(View.VISIBLE);
        // Re-themes only when the app theme changed since the last apply, then calls onShow if a
        // listener is set.
        if (theme != ThemeManager.getCurrentTheme())
        {
            theme = ThemeManager.getCurrentTheme();
            applyTheme();
        }
        if (keyboardListener != null)
        {
            keyboardListener.onShow();
        }
    }

    /**
     * Ignores every call, so visibility changes only through showKeyboardView and
     * hideSoftKeyboard, which call the superclass directly.
     */
    @Deprecated
    @Override
    public void setVisibility(int visibility)
    {
    }

    private void applyTheme()
    {
        this.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.keyboard_bg));
        int keyFontColor = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);
        int keyBorderColor = ThemeManager.getColor(getContext(),
                R.color.keyboard_number_border);
        int keySelector = ThemeManager.getDrawableRes(getContext(),
                R.drawable.keyboard_key_selector);
        int sideKeySelector = ThemeManager.getDrawableRes(getContext(),
                R.drawable.keyboard_sidekey_selector);

        String pkgName = getContext().getPackageName();
        // keyCount is the list size minus one (16), so the loop below recolours positions 2 to 15,
        // skipping the two tabs and the last button.
        int keyCount = keyButtons.size() - 1;
        View ivLine;
        // The layout must contain divider views iv1 to iv20, looked up by name through
        // getIdentifier; each one gets the border colour.
        for (int i = 1; i < 21; i++)
        {
            ivLine = findViewById(getResources()
                    .getIdentifier("iv" + i, "id", pkgName));
            ivLine.setBackgroundColor(keyBorderColor);
        }
        for (int i = 2; i < keyCount; i++)
        {
            keyButtons.get(i).setTextColor(keyFontColor);
            keyButtons.get(i).setBackgroundResource(keySelector);
        }

        ((TextView) findViewById(R.id.key1)).setTextColor(keyFontColor);
        ((TextView) findViewById(R.id.key2)).setTextColor(keyFontColor);
        sideKey1.setTextColor(keyFontColor);
        sideKey2.setTextColor(keyFontColor);
        sideKey3.setTextColor(keyFontColor);
        sideKey4.setTextColor(keyFontColor);
        sideKey5.setTextColor(keyFontColor);
        sideKey1.setBackgroundResource(sideKeySelector);
        sideKey2.setBackgroundResource(sideKeySelector);
        sideKey3.setBackgroundResource(sideKeySelector);
        sideKey4.setBackgroundResource(sideKeySelector);
        sideKey5.setBackgroundResource(sideKeySelector);

        ((TextView) findViewById(R.id.current_price_up))
                .setTextColor(keyFontColor);
        findViewById(R.id.current_price_up)
                .setBackgroundResource(keySelector);
        ((TextView) findViewById(R.id.current_price_down))
                .setTextColor(keyFontColor);
        findViewById(R.id.current_price_down)
                .setBackgroundResource(keySelector);
        ((TextView) findViewById(R.id.current_price_market))
                .setTextColor(keyFontColor);
        findViewById(R.id.current_price_market)
                .setBackgroundResource(keySelector);

        // Position 0, the number-pad tab, gets the same border highlight that switchMode gives the
        // active tab in mode 1.
        keyButtons.get(0).setBackgroundColor(keyBorderColor);
    }

    private void switchMode(int modeType)
    {
        // Does nothing when the mode is unchanged. A value other than 1 or 2 is stored but changes
        // no view.
        if (modeType != mode)
        {
            mode = modeType;
            if (mode == 1)
            {
                numberPad.setVisibility(View.VISIBLE);
                typePad.setVisibility(View.GONE);
                keyButtons.get(0).setBackgroundColor(
                        ThemeManager.getColor(getContext(),
                                R.color.keyboard_number_border));
                keyButtons.get(1).setBackgroundColor(Color.TRANSPARENT);
                editText.setCursorVisible(true);
            }
            else if (mode == 2)
            {
                numberPad.setVisibility(View.GONE);
                typePad.setVisibility(View.VISIBLE);
                // The SH pad hides side keys 1, 4 and 5 and relabels 2 and 3; SZ shows all five
                // and uses its own labels for 2 and 3. With priceType default neither branch runs,
                // but onClick never opens mode 2 in that case.
                if (priceType == MARKET_PRICE_TYPE_SH)
                {
                    sideKey1.setVisibility(View.INVISIBLE);
                    sideKey2.setText(getResources().getString(
                            R.string.market_sell));
                    sideKey3.setText(getResources().getString(
                            R.string.market_best_last));
                    sideKey4.setVisibility(View.INVISIBLE);
                    sideKey5.setVisibility(View.INVISIBLE);
                }
                else if (priceType == MARKET_PRICE_TYPE_SZ)
                {
                    sideKey1.setVisibility(View.VISIBLE);
                    sideKey2.setText(getResources().getString(
                            R.string.market_sell5));
                    sideKey3.setText(getResources().getString(
                            R.string.market_best_self));
                    sideKey4.setVisibility(View.VISIBLE);
                    sideKey5.setVisibility(View.VISIBLE);
                }
                // The highlight moves to the type-pad tab, and the field's cursor is hidden while
                // the type pad is shown.
                keyButtons.get(0).setBackgroundColor(Color.TRANSPARENT);
                keyButtons.get(1).setBackgroundColor(
                        ThemeManager.getColor(getContext(),
                                R.color.keyboard_number_border));
                editText.setCursorVisible(false);
            }
        }
    }

    public void setBindView(EditText view)
    {
        // Must run before any key press or mode switch, since those methods use editText without a
        // null check.
        this.editText = view;
        disableSoftInput(this.editText);
        defaultKeyListener = this.editText.getKeyListener();
        this.editText.setOnClickListener(new PriceKeyboardClickListener(this));
        this.editText.setOnFocusChangeListener(new PriceKeyboardFocusListener(
                this));
        this.editText.addTextChangedListener(new PriceKeyboardTextWatcher(this));

        // getMaxLength reads the field's existing length filter before setFilters replaces every
        // filter with a single 100-character one. Reversing the two would always read 100. Any
        // other filters the field had are dropped.
        getMaxLength();
        this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                100) });
    }

    /**
     * Stops the system keyboard from opening on focus, with the route chosen by API level. SDK 15
     * and above call the matching setter by reflection, 14 hides any open input window, and below
     * 14 the raw input type is set to TYPE_NULL. Any exception, such as a missing method, is
     * swallowed and leaves the default behaviour.
     */
    private void disableSoftInput(View view)
    {
        try
        {
            boolean setShowSoft = view instanceof EditText;

            if (setShowSoft)
            {
                if (Build.VERSION.SDK_INT == 15)
                {
                    Method setSoftInputShownOnFocus = view.getClass()
                            .getMethod("setSoftInputShownOnFocus",
                                    boolean.class);
                    setSoftInputShownOnFocus.setAccessible(true);
                    setSoftInputShownOnFocus.invoke(view, false);

                }
                else if (Build.VERSION.SDK_INT > 15)
                {
                    Method setShowSoftInputOnFocus = view
                            .getClass()
                            .getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(view, false);
                }

                if (Build.VERSION.SDK_INT < 14)
                {
                    ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                }
                else if (Build.VERSION.SDK_INT == 14)
                {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        catch (Exception e)
        {
            // reflection failures are ignored
        }
    }

    /**
     * Sets maxLength from the first filter whose class name is exactly LengthFilter, reading its
     * mMax field by reflection. Subclasses are not matched, and without such a filter maxLength
     * keeps its value.
     */
    private void getMaxLength()
    {
        InputFilter[] filters = editText.getFilters();
        try
        {
            for (InputFilter filter : filters) {
                Class<?> c = filter.getClass();
                if (c.getName().equals("android.text.InputFilter$LengthFilter"))
                {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax"))
                        {
                            field.setAccessible(true);
                            maxLength = (Integer) field
                                    .get(filter);
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    public String getDecisionCode()
    {
        return decisionCode;
    }

    /**
     * "0" selects SZ and "1" selects SH. Any other non-null value keeps the current priceType but
     * still re-enables typing, reports PRICE_TYPE_DEFAULT and restores the saved key listener. A
     * null value does nothing, and decisionCode and currentPriceCode are left as they were.
     */
    public void setPriceType(String modelType)
    {
        if (modelType != null)
        {
            if (modelType.equals("0"))
            {
                priceType = MARKET_PRICE_TYPE_SZ;
            }
            else if (modelType.equals("1"))
            {
                priceType = MARKET_PRICE_TYPE_SH;
            }
            inputEnabled = true;
            keyboardListener.onModeChanged(PRICE_TYPE_DEFAULT);
            editText.setKeyListener(defaultKeyListener);
        }
    }

    public void setkeyboardListener(KeyboardListener listener)
    {
        keyboardListener = listener;
    }

    /**
     * One-way switch: nothing in this class turns it off or hides the current-price bar again.
     */
    public void setSupportCurrentPrice()
    {
        supportCurrentPrice = true;
        currentPriceBar.setVisibility(View.VISIBLE);
    }

    public String getCurrentPriceCode()
    {
        return currentPriceCode;
    }

}
