/*
 * Shows a user's profile and lets it be edited in three steps held in pageState: a read-only view
 * (0), an editing view (1) and a confirmation step (2) that shows the sms_auth_code and jy_passwd
 * fields. notifyViewStateChange rebuilds the screen for the current state. The submit button and
 * the title-bar back action move between states, and a text reply with id 3005 advances the state
 * after a server request. handleCtrlDataReply fills the phone number and the degree and profession
 * lists that showPopList presents in one shared popup. Edits are mirrored into the inherited
 * autoSetView map, whose keys and texts become the submitted ids and values.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserCenterInfoChange extends MLinearLayout implements View.OnClickListener {

    

   /**
    * Read-only state; the three states 0, 1 and 2 are stepped with ++ or -- followed by % 3.
    */
   private static final int USER_INFO_SHOW_STATE = 0;

   /**
    * Starts at the read-only state, so the first notifyViewStateChange from onFinishInflate issues
    * request 29000 to load the data.
    */
   private int pageState = USER_INFO_SHOW_STATE;
   /**
    * 当内容可编辑时状态
    */
   private static final int USER_INFO_CHANGE_STATE = 1;
   /**
    * 提交申请时状态
    */
   private static final int USER_INFO_SUBMIT_STATE = 2;
   /** 手机号 **/
   private String phone = null;
   private Button optButton;
   /**
    * Index 0 holds the SMS code and index 1 the jy_passwd text, matching passwdIds by position;
    * created only when either field first changes.
    */
   private String[] passwdV = null;
   private int[] passwdIds = new int[] { 3008, 3009 };
   private int[] image_id = new int[] { R.id.im1, R.id.im2, R.id.im3 };
   /**
    * Edit fields shown in editing mode; each mirrors the autoSetView entry with the same number
    * (36651, 3002, 3003).
    */
   private int[] edit_ids = new int[] { R.id.edit_36651, R.id.edit_3002, R.id.edit_3003 };
   /**
    * Cleared before each submit when non-null; no code in this class assigns it.
    */
   private View lastFocus;
   private ViewGroup toChoseDegree;
   private ViewGroup toChoseJob;
   private ViewGroup toChoseAddress;
   private PopupWindow popView;
   private ListView popListView;
   /**
    * Parsed rows of the form code:label, sorted by numeric code; index 1 is what the popup shows
    * and writes into the field.
    */
   private ArrayList<String[]> degree;
   private ArrayList<String[]> professions;
   private PupAdapter popAdapter;

   public UserCenterInfoChange(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
      super.setOnHierarchyChangeListener(listener);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // Rows that open the degree, profession and address choosers; they respond to clicks only in
      // the editing state.
      toChoseDegree = (ViewGroup) getViewById(R.id.to_degreechose);
      toChoseJob = (ViewGroup) getViewById(R.id.to_jobchose);
      toChoseAddress = (ViewGroup) getViewById(R.id.to_addresschose);
      optButton = (Button) getViewById(R.id.submit);
      optButton.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            if (lastFocus != null) {
               lastFocus.clearFocus();
            }
            // In the editing state all autoSetView values plus the phone number go out with
            // request 29002; the state does not advance here but when handleTextDataReply sees id
            // 3005.
            if (pageState == USER_INFO_CHANGE_STATE) {
               // One extra slot is reserved so id 36650 and the phone number can be appended after
               // the mirrored fields, e.g. 5 fields give arrays of length 6.
               int[] ids = new int[autoSetView.size() + 1];
               String[] values = new String[autoSetView.size() + 1];
               for (int i = 0; i < autoSetView.size(); i++) {
                  ids[i] = autoSetView.keyAt(i);
                  values[i] = autoSetView.get(ids[i]).getText().toString().trim();
               }
               ids[autoSetView.size()] = 36650;
               values[autoSetView.size()] = phone == null ? "" : phone;
               request0(29002, ParamFactory.createParam(ids, values).parseString());
            }
            else if (pageState == USER_INFO_SUBMIT_STATE) {
               // 申请
               request0(29001, ParamFactory.createParam(passwdIds, passwdV).parseString());
            }
            else {
               // 修改个人信息
               pageState++;
               pageState = pageState % 3;
               notifyViewStateChange();
            }
         }
      });
      EditText autoset = (EditText) getViewById(R.id.edit_3002);
      ThemeManager.setTextDarkColorIn(autoset);
      autoset.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            // Keeps the autoSetView entry equal to the typed text, so submitting reads current
            // values even though the edit field itself is not sent.
            autoSetView.get(3002).setText(s.toString());
         }
      });
      autoset.setOnClickListener(this);
      autoset.setOnTouchListener(new OnTouchListener() {

         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // The first touch focuses the field and tags it true; returning false lets the normal
            // touch handling go on, and onClick then sees the tag and moves the cursor to the end.
            if (!v.isFocused()) {
               v.requestFocus();
               v.setTag(true);
            }
            return false;
         }
      });
      EditText autoset1 = (EditText) getViewById(R.id.edit_3003);
      ThemeManager.setTextDarkColorIn(autoset1);
      autoset1.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            autoSetView.get(3003).setText(s.toString());
         }
      });
      autoset1.setOnClickListener(this);
      autoset1.setOnTouchListener(new OnTouchListener() {

         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (!v.isFocused()) {
               v.requestFocus();
               v.setTag(true);
            }
            return false;
         }
      });

      EditText autoset3 = (EditText) getViewById(R.id.edit_36651);
      ThemeManager.setTextDarkColorIn(autoset3);
      autoset3.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            autoSetView.get(36651).setText(s.toString());
         }
      });
      autoset3.setOnClickListener(this);
      autoset3.setOnTouchListener(new OnTouchListener() {

         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (!v.isFocused()) {
               v.requestFocus();
               v.setTag(true);
            }
            return false;
         }
      });
      EditText smsalert = (EditText) getViewById(R.id.sms_auth_code);
      ThemeManager.setTextDarkColorIn(smsalert);
      smsalert.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            // The array is created by whichever of the two secret fields changes first; the other
            // slot stays null until that field is typed in.
            if (passwdV == null) {
               passwdV = new String[2];
            }
            passwdV[0] = s.toString();
         }
      });
      smsalert.setOnClickListener(this);
      smsalert.setOnTouchListener(new OnTouchListener() {

         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (!v.isFocused()) {
               v.requestFocus();
               v.setTag(true);
            }
            return false;
         }
      });
      EditText jyAccountPasswd = (EditText) getViewById(R.id.jy_passwd);
      ThemeManager.setTextDarkColorIn(jyAccountPasswd);
      jyAccountPasswd.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            if (passwdV == null) {
               passwdV = new String[2];
            }
            passwdV[1] = s.toString();
         }
      });
      jyAccountPasswd.setOnClickListener(this);
      jyAccountPasswd.setOnTouchListener(new OnTouchListener() {

         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (!v.isFocused()) {
               v.requestFocus();
               v.setTag(true);
            }
            return false;
         }
      });
      initTheme();
      // Applies the initial state, which also hides the edit fields and issues the first data
      // request.
      notifyViewStateChange();
   }

   @Override
   public void initRequest() {
   }

   private void initTheme() {
      ThemeManager.setBackgroundColor(findViewById(R.id.opt_layout), R.color.new_while);
      for (int i = 0; i < autoSetView.size(); i++) {
         ThemeManager.setTextDarkColorIn(autoSetView.valueAt(i));
      }
      ThemeManager.setBackgroundDrawableRes(optButton, R.drawable.jiaoyi_btn_sale_bg);
      ThemeManager.setTextDarkColorIn((TextView) getViewById(R.id.sms_auth_code));
      ThemeManager.setTextDarkColorIn((TextView) getViewById(R.id.jy_passwd));
   }

   @Override
   public void onForeground() {
      // Installs a back handler while on screen; onBackground removes it, so the two calls must
      // stay paired.
      if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
         MiddlewareProxy.getUiManager().getTitleBar()
               .setOnBackActionOnTopListener(new TitleBar.OnBackActionOnTopListener() {

                  @Override
                  public boolean onBackAction() {
                     // Returning false in the read-only state leaves back navigation to the title
                     // bar; in other states back steps to the previous state, e.g. 2 becomes 1,
                     // and the event is consumed.
                     if (pageState == USER_INFO_SHOW_STATE) {
                        return false;
                     }
                     pageState--;
                     pageState = pageState % 3;
                     notifyViewStateChange();
                     return true;
                  }
               });
      }
   }

   @Override
   public void onBackground() {
      if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
         MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(null);
      }
   }

   @Override
   public void handleCtrlDataReply(StuffCtrlStruct ctrlDataStruct) {
      super.handleCtrlDataReply(ctrlDataStruct);
      // Both lists are rebuilt on every reply; clearing the reused list keeps entries from a
      // previous reply from piling up.
      phone = ctrlDataStruct.getCtrlContent(36650);
      String degreeStr = ctrlDataStruct.getCtrlContent(3006);
      // Each line must be code:label with an integer code; e.g. "2:B\n1:A" becomes [[1,A],[2,B]].
      // A line whose first part is not an integer makes the sort throw NumberFormatException.
      String[] querys = degreeStr.split("\n");
      if (degree == null) {
         degree = new ArrayList<String[]>();
      }
      degree.clear();
      for (String q : querys) {
         degree.add(q.split(":"));
      }
      Collections.sort(degree, new Comparator<String[]>() {
         @Override
         public int compare(String[] lhs, String[] rhs) {
            return Integer.parseInt(lhs[0]) - Integer.parseInt(rhs[0]);
         }
      });
      // Control 3007 fills the profession list with the same line format and sort order as the
      // degree list.
      String jobStr = ctrlDataStruct.getCtrlContent(3007);
      String[] querysjob = jobStr.split("\n");
      if (professions == null) {
         professions = new ArrayList<String[]>();
      }
      professions.clear();
      for (String q : querysjob) {
         professions.add(q.split(":"));
      }
      Collections.sort(professions, new Comparator<String[]>() {
         @Override
         public int compare(String[] lhs, String[] rhs) {
            return Integer.parseInt(lhs[0]) - Integer.parseInt(rhs[0]);
         }
      });
   }

   /**
    * Starts from a neutral baseline in which no chooser row is clickable, all rows have the themed
    * background and every edit field is disabled; each state then turns on only what it needs.
    */
   private void notifyViewStateChange() {
      toChoseAddress.setOnClickListener(null);
      toChoseAddress.setBackgroundColor(getResources().getColor(R.color.white));
      toChoseJob.setOnClickListener(null);
      toChoseJob.setBackgroundColor(getResources().getColor(R.color.white));
      toChoseDegree.setOnClickListener(null);
      ThemeManager.setBackgroundColor(toChoseDegree, R.color.new_while);
      ThemeManager.setBackgroundColor(toChoseJob, R.color.new_while);
      ThemeManager.setBackgroundColor(toChoseAddress, R.color.new_while);
      ThemeManager.setBackgroundColor(findViewById(R.id.code_layout), R.color.new_while);
      for (int id : edit_ids) {
         getViewById(id).setEnabled(false);
      }
      if (pageState == USER_INFO_SHOW_STATE) {
         optButton.setText("修改个人信息");
         findViewById(R.id.code_layout).setVisibility(View.GONE);
         // Re-requesting in the read-only state refreshes the shown values after a submit or after
         // backing out of editing.
         request0(29000, null);
         notifyViewsVisibleOrNot(View.GONE);
      }
      else if (pageState == USER_INFO_CHANGE_STATE) {
         optButton.setText("确认提交");
         findViewById(R.id.code_layout).setVisibility(View.GONE);
         notifyViewsVisibleOrNot(View.VISIBLE);
         for (int id : edit_ids) {
            getViewById(id).setEnabled(true);
         }
         toChoseAddress.setOnClickListener(this);
         ThemeManager.setBackgroundDrawableRes(toChoseAddress, R.drawable.fjjj_firstpage_row_item_background);
         toChoseJob.setOnClickListener(this);
         ThemeManager.setBackgroundDrawableRes(toChoseJob, R.drawable.fjjj_firstpage_row_item_background);
         toChoseDegree.setOnClickListener(this);
         ThemeManager.setBackgroundDrawableRes(toChoseDegree, R.drawable.fjjj_firstpage_row_item_background);
      }
      else if (pageState == USER_INFO_SUBMIT_STATE) {
         findViewById(R.id.code_layout).setVisibility(View.VISIBLE);
         notifyViewsVisibleOrNot(View.VISIBLE);
      }
   }

   /**
    * Shows the image markers and edit fields with visibility v and gives the matching read-only
    * autoSetView entries the opposite visibility, so each value is shown once. When showing, each
    * edit field is first loaded with its entry's current text.
    */
   private void notifyViewsVisibleOrNot(int v) {

      for (int id : image_id) {
         getViewById(id).setVisibility(v);
      }
      for (int id : edit_ids) {
         EditText et = (EditText) getViewById(id);
         et.setVisibility(v);
         if (v == View.VISIBLE) {
            String textstr = "";
            if (id == R.id.edit_36651) {
               textstr = autoSetView.get(36651).getText().toString();
            }
            if (id == R.id.edit_3002) {
               textstr = autoSetView.get(3002).getText().toString();
            }
            if (id == R.id.edit_3003) {
               textstr = autoSetView.get(3003).getText().toString();
            }
            et.setText(textstr);
         }

      }
      autoSetView.get(3002).setVisibility(v == View.VISIBLE ? View.GONE : View.VISIBLE);
      autoSetView.get(3003).setVisibility(v == View.VISIBLE ? View.GONE : View.VISIBLE);
      autoSetView.get(36651).setVisibility(v == View.VISIBLE ? View.GONE : View.VISIBLE);
   }

   /**
    * Reuses one popup and list built on first use. Width is the widest row measured unconstrained
    * plus the list padding. The height is capped at five rows when there are more than five items:
    * with 40 px rows, 8 items and 4 px top and bottom padding it is 40*5+8 = 208. Otherwise the
    * popup wraps its content.
    */
   private void showPopList(final List<String[]> items, View anchor, final TextView textView) {
      if (items == null) {
         return;
      }
      if (popView == null) {
         popView = new PopupWindow(getContext());

         popListView = new ListView(getContext());
         popListView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
               R.drawable.jiaoyi_login_pulldown_listview_bg));
         popListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
         popListView.setDividerHeight(1);
         popListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
               LinearLayout.LayoutParams.WRAP_CONTENT));
         popListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
         popAdapter = new PupAdapter(getContext(), R.layout.view_apply_newstock);
         popListView.setAdapter(popAdapter);
         popView.setContentView(popListView);

      }
      // Dismissed before the data is replaced, so a popup already open for the other list is
      // closed first.
      popView.dismiss();
      popAdapter.replaceAll(items);
      int width = 0, height = 0;
      for (int i = 0; i < popAdapter.getCount(); i++) {
         View item = popAdapter.getView(i, null, popListView);
         item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
         int h1 = item.getMeasuredWidth() + item.getPaddingLeft() + item.getPaddingRight();
         // Only the last measured row's height is kept, so all rows are taken to have the same
         // height.
         height = item.getMeasuredHeight();
         if (width <= h1) {
            width = h1;
         }
      }
      width += popListView.getPaddingLeft() + popListView.getPaddingRight();
      height = height * 5 + popListView.getPaddingBottom() + popListView.getPaddingTop();
      popView.setWidth(width);
      if (popAdapter.getCount() > 5) {
         popView.setHeight(height);
      }
      else {
         popView.setHeight(LayoutParams.WRAP_CONTENT);
      }
      popView.setOutsideTouchable(true);
      popView.setFocusable(true);
      // Reset on each call so the click writes into the current target field from the current
      // list.
      popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (textView != null && items != null) {
               textView.setText(items.get(position)[1]);
               if (popView.isShowing()) {
                  popView.dismiss();
               }
            }

         }
      });
      // Drops down from the anchor, shifted right by the anchor's own width.
      popView.showAsDropDown(anchor, anchor.getWidth(), 0);
   }

   @Override
   public boolean handleTextDataReply(StuffTextStruct textDataStruct) {
      // A reply with id 3005 confirms a request and moves to the next state, e.g. editing to
      // confirmation and confirmation back to read-only. The view refresh is posted to run later
      // on the view's message queue, not inside this callback.
      if (textDataStruct.getId() == 3005) {
         pageState++;
         pageState = pageState % 3;
         post(new Runnable() {

            @Override
            public void run() {
               notifyViewStateChange();
            }
         });
      }
      return false;
   }

   @Override
   public void parseRuntimeParam(EQParam param) {
      // Only a value of type 18 is taken as an address; an empty one leaves entry 3001 unchanged.
      if (param.getValueType() == 18) {
         String address = param.getValue().toString();
         if (!TextUtils.isEmpty(address)) {
            autoSetView.get(3001).setText(address);
         }
      }
   }

   @Override
   public void onClick(View v) {
      if (v == toChoseAddress) {// 选择地址填写页面
         clearAllFocus();
         // The address is not chosen here; frame 4904 is opened, and an address reaching
         // parseRuntimeParam is written into entry 3001.
         EQGotoFrameAction notice = new EQGotoFrameAction(1, 4904);
         MiddlewareProxy.executorAction(notice);
      }
      else if (v == toChoseDegree) {
         clearAllFocus();
         // Degree and profession choices write their labels into the read-only entries 3004 and
         // 3005.
         showPopList(degree, v, autoSetView.get(3004));
      }
      else if (v == toChoseJob) {
         clearAllFocus();
         showPopList(professions, v, autoSetView.get(3005));
      }
      else if ((v.getId() == R.id.edit_36651 || v.getId() == R.id.edit_3002 || v.getId() == R.id.edit_3003
            || v.getId() == R.id.sms_auth_code || v.getId() == R.id.jy_passwd) && v.getTag() instanceof Boolean) {
         Boolean b = (Boolean) v.getTag();
         if (b) {
            EditText et = (EditText) v;
            et.setSelection(et.getText().length());
            et.setTag(null);
         }
      }

   }

   /**
    * Clears focus from all five inputs and hides the soft keyboard before a chooser opens; a
    * failure to get or use the input method service is only logged.
    */
   private void clearAllFocus() {
      getViewById(R.id.edit_36651).clearFocus();
      getViewById(R.id.edit_3002).clearFocus();
      getViewById(R.id.edit_3003).clearFocus();
      getViewById(R.id.sms_auth_code).clearFocus();
      getViewById(R.id.jy_passwd).clearFocus();
      try {
         InputMethodManager iManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         iManager.hideSoftInputFromWindow(getWindowToken(), 0);
      } catch (Exception e) {
         Log.sysout(e.toString());
      }
   }

   /**
    * Row adapter for the choice popup; the row layout's root view must be a TextView, because
    * setValue casts the convert view to one.
    */
   class PupAdapter extends MListBaseAdapter<String[]> {

      public PupAdapter(Context context, int layout) {
         super(context, layout);
      }

      @Override
      protected void setValue(ViewHolder viewHolder, String[] item, int targetPosition) {
         TextView v = (TextView) viewHolder.getConvertView();
         // Shows the label part of a code:label row in black.
         v.setText(item[1]);
         v.setTextColor(UserCenterInfoChange.this.getResources().getColor(R.color.black));

      }

   }
}
