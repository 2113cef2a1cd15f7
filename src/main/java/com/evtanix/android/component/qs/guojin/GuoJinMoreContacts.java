/*
 * Lists the device's contacts with their phone numbers, filters them through a search box, and
 * opens another page with the tapped number. init runs after inflation: it wires up the views and
 * starts an asynchronous query of the contacts provider through an AsyncQueryHandler. Each text
 * change restarts that query with a LIKE filter on the sort key and cancels any query still
 * pending. When a query completes, onQueryComplete rebuilds mContactsList: it runs one extra phone
 * query for each contact that has a number, adds one row per number, then rebinds the adapter and
 * switches the status text between hidden and the no-contacts message.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系方式，列出设备的联系人，支持按关键字搜索，点击有号码的联系人跳转到对应页面
 * 
 */
public class GuoJinMoreContacts extends LinearLayout implements TextWatcher, AdapterView.OnItemClickListener, ComponentContainer {
    private NewsMoreNaviBar mNavibar;
    private ListView mListView;
    private TextView mTextView;
    private EditText mSearchContactEt;

    /**
     * Every contacts query uses this one token, so cancelOperation(QUERY_TOKEN) drops whichever
     * query is still pending before a new one starts.
     */
    private static final int QUERY_TOKEN = 0;
    /**
     * Message codes that mHandler routes to the loading display and to the status refresh.
     */
    private static final int MESSAGE_LOADING_CONTACTS = 1;
    private static final int MESSAGE_UPDATE_CONTACTS_LIST = 2;


    /**
     * Rebuilt by each completed query; a contact with several numbers appears once per number, and
     * list rows match these indexes, which onItemClick relies on.
     */
    private List<ContactModel> mContactsList = null;
    private ContactsAdapter mContactsAdapter = null;
    /**
     * Created in init before the first query; startQueryContactsLists does nothing while this is
     * null.
     */
    private QueryContactsHandler mQueryHandler = null;

    public GuoJinMoreContacts(Context context) {
        super(context);
    }

    public GuoJinMoreContacts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Must run after inflation because it looks up child views, and the query handler has to exist
     * before startQueryContactsLists is called, or the first query is skipped.
     */
    private void init() {
        mNavibar = (NewsMoreNaviBar)findViewById(R.id.newsMoreNaviBar);
        mNavibar.setNewsTitle(getContext().getString(R.string.text_title_contacts));
        
        mListView = (ListView)findViewById(R.id.contacts_list);
        mListView.setOnItemClickListener(this);
              
        mTextView = (TextView)findViewById(R.id.no_contacts);
        
        mSearchContactEt = (EditText)findViewById(R.id.search_contact);
        mSearchContactEt.addTextChangedListener(this);
        
        if (mContactsList == null) {
            mContactsList = new ArrayList<ContactModel>();
        }
        
        // The adapter is attached once here; onQueryComplete sets it on the list again after each
        // rebuild.
        if (mContactsAdapter == null) {
            mContactsAdapter = new ContactsAdapter();
            mListView.setAdapter(mContactsAdapter);
        }

        //创建异步加载联系人的查询处理器
        mQueryHandler = new QueryContactsHandler(getContext());
        
        //开启查询
        startQueryContactsLists(null);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field's own text rather than the Editable argument; an empty box clears the
        // filter, so all contacts are queried again.
        String filter = mSearchContactEt.getText().toString();
        if (filter != null && !"".equals(filter)) {
            startQueryContactsLists(filter);
        } else {
            startQueryContactsLists(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String callPhoneNumber = null;
        
        // The position indexes mContactsList directly; with an empty list the number stays null
        // and the tap is ignored.
        if (mContactsList != null && mContactsList.size() > 0) {
            callPhoneNumber = mContactsList.get(position).getContactPhoneNumber();
        } 
        
        //号码不为空时，带着号码跳转到对应页面
        if (callPhoneNumber == null || "".equals(callPhoneNumber)) {
            return;
        }

        // Contacts without a number carry an empty string and stop at the check above; the rest
        // open page 2068 with the number passed in the goto parameter.
        EQAction action = new EQGotoFrameAction(1, 2068);
        EQGotoParam param = new EQGotoParam(26, callPhoneNumber);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Routes the two message codes to the loading text or the status refresh; other codes fall
     * through to the base handler.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_LOADING_CONTACTS:
                    displayLoadingContacts();
                break;

                case MESSAGE_UPDATE_CONTACTS_LIST:
                    updateContactsList();
                break;

                default:
                break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Only toggles the status text, since the rows come from the adapter; an empty or null list
     * shows the no-contacts message.
     */
    private void updateContactsList() {
        if (mContactsList != null && mContactsList.size() > 0) {
            //隐藏提示文本
            mTextView.setVisibility(View.GONE);
        } else {
            //显示无联系人提示
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(getContext().getString(R.string.text_no_contacts));
        }
    }

    /**
     * The null check on mTextView lets this be called before the views are found.
     */
    private void displayLoadingContacts() {
        //显示加载中提示
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(getContext().getString(R.string.text_loading_contacts));
        }
    }

    /**
     * 开启加载联系人的异步查询
     * 
     * @param filter 搜索关键字，为空时查询全部联系人
     */
    private void startQueryContactsLists(String filter) {

        // A null handler means init has not run yet, so nothing is queried and no loading text
        // appears.
        if (mQueryHandler != null) {
            // The loading text stays until onQueryComplete replaces it, or stays on if the cursor
            // comes back null.
            displayLoadingContacts();

            mQueryHandler.cancelOperation(QUERY_TOKEN);

            String selection = null;
            String[] selectionArgs = null;
            // Rows are ordered ascending by the primary sort key with localized collation.
            String orderby = ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";
            
            if (filter != null && !"".equals(filter)) {
                // The filter can match anywhere in sort_key; for example, the input li is bound as
                // %li%, and any % or _ typed by the user also acts as a LIKE wildcard.
                selection = "sort_key like ?";
                selectionArgs = new String[] {
                        "%" + filter + "%"
                };
            }

            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            // Column order matters: onQueryComplete reads index 0 as the id, 1 as the display name
            // and 2 as the has-phone flag, and never reads the sort key column.
            String[] projection = {
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                    ContactsContract.Contacts.SORT_KEY_PRIMARY
            };
            // The cookie is null; the cursor is delivered to QueryContactsHandler.onQueryComplete.
            mQueryHandler.startQuery(QUERY_TOKEN, null, uri, projection, selection, selectionArgs, orderby);
        }
    }

    /**
     * Runs the contacts query through AsyncQueryHandler's worker and hands the cursor back to
     * onQueryComplete on the thread that created the handler.
     */
    private class QueryContactsHandler extends AsyncQueryHandler {

        public QueryContactsHandler(Context context) {
            super(context.getContentResolver());
        }

                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        
                    // A null cursor leaves the previous list and the loading text in place.
                    if (cursor == null) {
                        return;
                    }
        
                    String contactId = null;
                    String contactName = null;
                    String contactPhoneNumber = null;
        
                    // contact存储联系人信息
                    ContactModel contact = null;
        
                    // Clearing before filling makes each query replace the old result instead of
                    // adding to it.
                    if (mContactsList == null) {
                        mContactsList = new ArrayList<ContactModel>();
                    } else {
                        mContactsList.clear();
                    }
        
                    // moveToFirst() returns false if the cursor has 0 rows. Very handy
                    // for "if there's anything to loop over" style loops
                    if (cursor.moveToFirst()) {
        
                        do {
        
                            contactId = cursor.getString(0);
                            contactName = cursor.getString(1);
        
                            // A has-phone flag of 0 or less skips the phone lookup; the contact is
                            // still listed with an empty number, so taps on it are ignored.
                            if (cursor.getInt(2) <= 0) {
                                contactPhoneNumber = "";
        
                                contact = new ContactModel();
                                contact.setContactId(contactId);
                                contact.setContactName(contactName);
                                contact.setContactPhoneNumber(contactPhoneNumber);
        
                                mContactsList.add(contact);
                            } else {
                                // Runs a synchronous query for each contact flagged with a number,
                                // selecting that contact's phone rows by the id read from the
                                // outer cursor.
                                Cursor phoneCursor = getContext().getContentResolver().query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        new String[] {
                                            ContactsContract.CommonDataKinds.Phone.NUMBER
                                        },
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + "'" + contactId
                                                + "'", null, null);
        
                                // Each number becomes its own row; for example, a contact with two
                                // numbers yields two entries with the same id and name.
                                if (phoneCursor != null && phoneCursor.moveToFirst()) {
        
                                    do {
                                        contactPhoneNumber = phoneCursor.getString(0);
        
                                        contact = new ContactModel();
                                        contact.setContactId(contactId);
                                        contact.setContactName(contactName);
                                        contact.setContactPhoneNumber(contactPhoneNumber);
        
                                        mContactsList.add(contact);
                                    } while (phoneCursor.moveToNext());
                                } else {
                                    // A flagged contact whose phone lookup finds nothing still
                                    // gets one row with an empty number.
                                    contactPhoneNumber = "";
        
                                    contact = new ContactModel();
                                    contact.setContactId(contactId);
                                    contact.setContactName(contactName);
                                    contact.setContactPhoneNumber(contactPhoneNumber);
        
                                    mContactsList.add(contact);
                                }
        
                                if (phoneCursor != null) {
                                    phoneCursor.close();
                                }
                            }
        
                        } while (cursor.moveToNext());
                    }
        
                    // The cursor is closed once read, because the list keeps only the copied
                    // ContactModel objects.
                    if (cursor != null) {
                        cursor.close();
                    }
        
                    if (mContactsAdapter == null) {
                        mContactsAdapter = new ContactsAdapter();
                    }
        
                    // Setting the adapter again makes the list re-read the rebuilt mContactsList.
                    mListView.setAdapter(mContactsAdapter);
        
                    // Then hides the status text, or shows the no-contacts message when nothing
                    // matched the filter.
                    updateContactsList();
        
                }

    }

    /**
     * Shows the rows of mContactsList; item ids are positions, and a null list counts as empty.
     */
    private class ContactsAdapter extends BaseAdapter {

        public ContactsAdapter() {
        	
        }

        @Override
        public int getCount() {
            if (mContactsList != null) {
                return mContactsList.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mContactsList != null) {
               return mContactsList.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            if (mContactsList != null) {
                return position;
            }

            return 0;
        }

        @SuppressWarnings("unused")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            if (mContactsList == null) {
                return null;
            }
         
            // Rows are reused through a holder stored in the view's tag, so findViewById runs only
            // for newly inflated rows.
            ContactCacheHolder holder = null;
            
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_gj_more_contacts_list_item, null);
                
                holder = new ContactCacheHolder();
                holder.contactName = (TextView)convertView.findViewById(R.id.contact_name);
                holder.contactPhoneNumber = (TextView)convertView.findViewById(R.id.contact_number);
                convertView.setTag(holder);
            } else {
                holder = (ContactCacheHolder)convertView.getTag();
            }
            
            holder.contactName.setText(mContactsList.get(position).getContactName());
            holder.contactPhoneNumber.setText(mContactsList.get(position).getContactPhoneNumber());
            
            return convertView;
        }
    }

    /**
     * Caches a row's name and number views so rebinding a recycled row needs no lookups.
     */
    private class ContactCacheHolder {
        public TextView contactName;
        public TextView contactPhoneNumber;
        
        
    }

    /**
     * One list row: the contact id, the display name, and a single phone number or an empty
     * string.
     */
    private class ContactModel {
        private String mContactId;
        private String mContactName;
        /**
         * Set to an empty string, not null, when the contact has no number; onItemClick treats
         * both the same and opens nothing.
         */
        private String mContactPhoneNumber;

        public void setContactId(String id) {
            mContactId = id;
        }

        public String getContactId() {
            return mContactId;
        }

        public void setContactName(String name) {
            mContactName = name;
        }

        public String getContactName() {
            return mContactName;
        }

        public void setContactPhoneNumber(String phoneNumber) {
            mContactPhoneNumber = phoneNumber;
        }

        public String getContactPhoneNumber() {
            return mContactPhoneNumber;
        }

    }
}
