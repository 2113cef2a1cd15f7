/*
 * Shows a dialog listing account strings under a title, with an optional cancel row, and reports
 * the user's choice to a SwitchListener. show stores the items and listener in fields that the
 * inner adapter and click handlers read directly. It then builds a new dialog or, when one is
 * already showing, only refreshes the list. The title and showCancel are read once, when the
 * layout is built, so they must be set before show. Picking an item notifies the listener without
 * closing the dialog, while the cancel row notifies and then dismisses.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

public class AccountSwitchDialog{

    protected Dialog dialog;
    private DialogLayout dialogLayout;
    private String[] accounts;
    private String title = "切换账号";
    private SwitchListener listener;
    private boolean showCancel = true;

    public boolean show(Context con, String[] items, SwitchListener lst){
        // Returns false and changes nothing when con is null or items is null or empty, and
        // otherwise returns true. A null lst is stored as is, and clicks and cancel then notify
        // nobody.
        boolean flag = false;
        if(con != null && items != null && items.length > 0){
            flag = true;
            listener = lst;
            accounts = items;
            buildDialog(con);
        }
        return flag;
    }

    protected void buildDialog(Context con){
        if(con != null){
            // A dialog that is still showing is reused without rebuilding. show has already
            // swapped accounts and listener, and the old adapter reads those fields and is
            // notified of the change.
            if(dialog == null || !dialog.isShowing()){
                // A fresh layout and dialog replace any earlier one that is no longer showing.
                DialogLayout layout = new DialogLayout(con);
                dialogLayout = layout;
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setBackgroundColor(ThemeManager.getColor(con, R.color.yyb_main_bg_000000));
                layout.setOrientation(LinearLayout.VERTICAL);
                dialog = new Dialog(con, R.style.account_switch_dialog);
                dialog.setContentView(layout);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = con.getResources().getDimensionPixelSize(R.dimen.yyb_accountswitch_dialog_width);
                // A failure to show is printed and swallowed. show still returns true, and the
                // fields keep the new dialog.
                try{
                    dialog.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if(dialogLayout != null){
                dialogLayout.listView.adapter.notifyDataSetChanged();
            }
        }
    }

    public void notifyCancel(){
        if(listener != null){
            listener.onCancel();
        }
    }

    public boolean isShowCancel(){
        return showCancel;
    }

    /**
     * Read only while a new layout is built, so a change reaches the next dialog, not one that is
     * already showing.
     */
    public void setShowCancel(boolean flag){
        this.showCancel = flag;
    }

    /**
     * Same timing as setShowCancel: the text is copied into the title view only when a layout is
     * built.
     */
    public void setTitle(String str){
        this.title = str;
    }

    public void dismiss(){
        // Closing this way does not call the listener's onCancel.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Stacks, in vertical order, the title, a 1-pixel separator, the list, another separator and,
     * if enabled, the cancel row.
     */
    class DialogLayout extends LinearLayout implements View.OnClickListener{

        private View cancelView = null;
        private TextView titleView = null;
        private AccountListView listView;

        public DialogLayout(Context con){
            super(con);
            buildLayout();
        }

        @Override
        protected void onFinishInflate(){
            super.onFinishInflate();
        }

        private void buildLayout(){
            listView = new AccountListView(getContext());
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A themed ColorDrawable of height 1, set below, replaces this divider.
            listView.setDivider(getResources().getDrawable(R.color.yyb_main_view_bg_corlor_f2f2f2));
            listView.setCacheColorHint(getResources().getColor(R.color.transparent));
            LayoutInflater inf = LayoutInflater.from(getContext());
            titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.yyb_account_switch_button_height_title)));
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.yyb_account_switch_title_textsize));
            cancelView = inf.inflate(R.layout.yyb_account_switch_cancel, null);
            cancelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.yyb_account_switch_button_height)));
            cancelView.setOnClickListener(this);
            View v1 = new View(getContext()), v2 = new View(getContext());
            // Both separators share this one params object: full width and 1 pixel high.
            ViewGroup.LayoutParams lparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            v1.setLayoutParams(lparam);
            v2.setLayoutParams(lparam);
            v1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.yyb_main_view_bg_corlor_f2f2f2));
            v2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.yyb_main_view_bg_corlor_f2f2f2));
            listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.yyb_main_view_bg_corlor_f2f2f2)));
            listView.setDividerHeight(1);

            titleView.setTextColor(ThemeManager.getColor(getContext(),R.color.textViewText));

            addView(titleView);
            addView(v1);
            addView(listView);
            addView(v2);
            if(isShowCancel()){
                addView(cancelView);
            }
        }

        @Override
        public void onClick(View v){
            // Only the cancel row is handled here. onCancel runs before the dialog closes.
            if(v == cancelView){
                notifyCancel();
                dialog.dismiss();
            }
        }

        @Override
        protected void onMeasure(int wSpec, int hSpec){
            super.onMeasure(wSpec, hSpec);
            // Example: on a 2000-pixel screen, a layout measured at 1100 pixels reaches 1000, so
            // the list is fixed at 800 pixels. Setting the params requests another layout pass,
            // and the height stays fixed from then on.
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Cap the list height once the layout reaches half the screen height
            if(screenHeight * 0.5 <= getMeasuredHeight()){
                // The cast holds because addView turned the plain params given in buildLayout into
                // LinearLayout params.
                LayoutParams lparam = (LayoutParams) listView.getLayoutParams();
                lparam.height = (int) (screenHeight * 0.4);
                listView.setLayoutParams(lparam);
            }
        }

    }

    /**
     * Lists the account strings, and a click forwards the position and its string to the listener.
     */
    class AccountListView extends ListView implements AdapterView.OnItemClickListener{

        private AccountAdapter adapter;

        @Override
        protected void onFinishInflate(){
            super.onFinishInflate();
            this.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.black)));
            this.setDividerHeight(1);
        }

        public AccountListView(Context con){
            super(con);
            initAdapter();
        }

        private void initAdapter(){
            adapter = new AccountAdapter();
            // Single-choice mode lets the list mark the clicked row as checked.
            setChoiceMode(CHOICE_MODE_SINGLE);
            setOnItemClickListener(this);
            setAdapter(adapter);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3){
            // The dialog stays open, so closing it after a pick is up to the listener.
            if(listener != null){
                listener.onItemSelected(pos, adapter.getItem(pos));
            }
        }

        class AccountAdapter extends BaseAdapter{

            private LayoutInflater inflater;

            public AccountAdapter(){
                inflater = LayoutInflater.from(getContext());
            }

            @Override
            public int getCount(){
                // Reads the outer accounts field live, so new items from a later show change the
                // count once the adapter is notified.
                return ((accounts == null) ? 0 : accounts.length);
            }

            @Override
            public Object getItem(int pos){
                Object obj = null;
                // A position outside the array yields null.
                if(pos >= 0 && pos < accounts.length){
                    obj = accounts[pos];
                }
                return obj;
            }

            @Override
            public long getItemId(int pos){
                return pos;
            }

            @Override
            public View getView(int pos, View old, ViewGroup parent){
                // Reuses the holder cached in the row's tag. The icon and arrow are hidden on
                // every bind, and the label shows the string at pos.
                ItemHolder holder;
                if(old == null){
                    holder = new ItemHolder();
                    old = inflater.inflate(R.layout.yyb_account_item, null);
                    holder.icon = (ImageView) old.findViewById(R.id.account_type_icon);
                    holder.label = (TextView) old.findViewById(R.id.account_type_text);
                    holder.arrow = (ImageView) old.findViewById(R.id.move_to_detail);
                    holder.label.setTextColor(ThemeManager.getColor(getContext(), R.color.textViewText));
                    old.setTag(holder);
                }else{
                    holder = (ItemHolder) old.getTag();
                }

                old.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yyb_listview_item_selector));
                holder.icon.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);
                holder.label.setText((String) getItem(pos));
                holder.label.setGravity(Gravity.CENTER_VERTICAL);
                return old;
            }

        }

    }

    /**
     * onCancel comes from the cancel row, and onItemSelected comes with each click, carrying the
     * position and its string.
     */
    public interface SwitchListener{

        void onCancel();

        void onItemSelected(int pos, Object item);

    }

    /**
     * Caches a row's child views, so getView looks them up only when it inflates a new row.
     */
    static class ItemHolder{

        ImageView icon;
        TextView label;
        ImageView arrow;

    }

}
