/*
 * Shows a list of table rows fetched through MiddlewareProxy and lets the user act on a single
 * row. refreshRequest asks for the table. receive copies the reply, column by column, into a
 * String matrix and hands it to SimpleTableAdapter on the UI thread. Tapping a row sends the row
 * index in a second request. Text replies then show a one-button dialog, a two-button dialog whose
 * OK sends confirmRequest, a frame jump, or a note in the empty view. Every request is tagged with
 * the id that QueueManagement gives this view, and onRemove drops the view from QueueManagement.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class WithDrawalsHKNew extends RelativeLayout implements NetWorkClinet, Component {

    public static final String TAG = "WithDrawals";

    private static final int FRAMEID = 3184;

    /**
     * Every request uses FRAMEID. These three page ids separate the full-table refresh, the
     * request for a tapped row, and the confirmation sent from the two-button dialog.
     */
    private static final int PAGEID = 21603;

    private static final int PAGEID_DIALOG = 21604;

    private static final int PAGEID_CONFIRM = 21605;

    /**
     * Column order of each row: value[i][j] comes from ids[j]. getView reads columns 0 to 9 by
     * index, so this array must keep ten entries in this order. Index 6 is the text checked for
     * 买/卖, index 8 picks the market image, and index 9 replaces the text of column 6.
     */
    private int[] ids = { 2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2167,2614 };

    private SimpleTableAdapter simpleTableAdapter;

    private TextView emptyView;

    public WithDrawalsHKNew(Context context) {
        super(context);
    }

    public WithDrawalsHKNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithDrawalsHKNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init runs here, after inflation, because it needs findViewById to find the child views.
        init();
    }

    private void init() {
        simpleTableAdapter = new SimpleTableAdapter();
        ListView listView = (ListView) findViewById(R.id.codelist);
        listView.setAdapter(simpleTableAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is sent as the control value; localRequest shows the format.
                localRequest(position);
            }
        });
        Button refreshBuutom = (Button) findViewById(R.id.refresh_buttom);
        refreshBuutom.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.refresh_button_img));
        refreshBuutom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRequest();
            }
        });
        emptyView = (TextView)findViewById(R.id.empty_note);
        // The list shows emptyView whenever getCount is 0, which happens when no values are set or
        // the table has zero rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {
        // Pairs with the QueueManagement.getId(this) call in getInstanceId.
        QueueManagement.remove(this);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String sMsg) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam eqparam) {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {
        if (stuffbasestruct instanceof StuffTableStruct) {
            // Both matrices are row by ids.length, giving one slot per requested id in each row.
            int[][] color = new int[((StuffTableStruct) stuffbasestruct).getRow()][ids.length];
            final String[][] value = new String[((StuffTableStruct) stuffbasestruct).getRow()][ids.length];
            StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffbasestruct;
            int row = ((StuffTableStruct) stuffbasestruct).getRow();
            int jsize = ids.length;
            for (int j = 0; j < jsize; j++) {
                if (j < ids.length) {
                    int id = ids[j];
                    String[] content = stuffTableStruct.getData(id);
                    int[] tempcolor = stuffTableStruct.getDataColor(id);
                    // A column is copied only when both its data and its colors arrive. Otherwise
                    // it stays null with color 0, except id 2129, which gets "0.000" in every row.
                    if (content != null && tempcolor != null) {

                        for (int i = 0; i < row; i++) {
                            value[i][j] = content[i];
                            color[i][j] = tempcolor[i];
                        }
                    } else if (id == 2129) {
                        for (int i = 0; i < row; i++) {
                            value[i][j] = "0.000";
                            // The j > 0 guard keeps j - 1 in range. For id 2129, at j = 3, each
                            // row takes the color of column 2.
                            if (j > 0) {
                                color[i][j] = color[i][j - 1];
                            }
                        }
                    }
                }
            }
            // The values are stored and the adapter is told to refresh only through post, so
            // the list redraws on the UI thread.
            post(new Runnable() {

                @Override
                public void run() {

                    if(simpleTableAdapter!=null) {
                        simpleTableAdapter.setValues(value);
                        simpleTableAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (stuffbasestruct instanceof StuffTextStruct) {
            final StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffbasestruct;
            int reqtype = stuffTextStruct.getId();
            // Reply ids 3008 and 3009 open the one-button dialog and pass the id along for its
            // dismiss handling. 3024 opens the two-button dialog, and 3000 jumps to frame 2602.
            // Any other text is treated as a status note.
            if (reqtype == 3008 || reqtype == 3009) {
                showDialog(stuffTextStruct.getCaption(), stuffTextStruct.getContent(), reqtype);
            } else if (reqtype == 3024) {
                showDialog(stuffTextStruct.getCaption(), stuffTextStruct.getContent(), getContext());
            } else if (reqtype == 3000) {
                EQGotoFrameAction eqga = new EQGotoFrameAction(0, 2602);
                eqga.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(eqga);
            } else {
                post(new Runnable() {

                    @Override
                    public void run() {
                        // The adapter is refreshed before the note is written. The note shows only
                        // while the list is empty.
                        simpleTableAdapter.notifyDataSetChanged();
                        if (stuffTextStruct.getContent() != null && !"".equals(stuffTextStruct.getContent())) {
                            // The non-empty check keeps length - 1 at least 0. The last character
                            // is cut off, so "abcd" shows as "abcd" minus its final "d", which is
                            // "abc".
                            emptyView.setText(stuffTextStruct.getContent().substring(0,stuffTextStruct.getContent().length() - 1));
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a single-button message dialog on the UI thread. Only type 3008 does more when the
     * dialog closes: it refreshes the table if the adapter holds more than one row, and otherwise
     * clears the list. For example, with 1 row left the list is cleared, since 1 is not greater
     * than 1.
     */
    private void showDialog(final String dialogTitle, final String dialogContent, final int type) {
        post(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), dialogTitle, dialogContent,
                        getContext().getResources().getString(R.string.label_ok_key));
                Button ok = ((Button) dialog.findViewById(R.id.ok_btn));
                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // The dismiss listener runs whether the dialog closes through OK or some other
                // way, so the 3008 follow-up never depends on which button was used.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (3008 == type && simpleTableAdapter != null) {
                            if (simpleTableAdapter.getCount() > 1) {
                                refreshRequest();
                            } else {
                                updateLIstViewToNull();

                            }
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * After values are set to null, getCount returns 0, so the list is emptied and emptyView
     * appears.
     */
    private void updateLIstViewToNull() {
        simpleTableAdapter.setValues((String[][])null);
        simpleTableAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a two-button dialog on the UI thread. OK sends confirmRequest and then dismisses;
     * Cancel only dismisses. The context argument is not used, because getContext() is called
     * instead.
     */
    public void showDialog(final String title, final String content, final Context context) {
        post(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, getContext()
                        .getResources().getString(R.string.dailog_btn_cancel), getContext().getResources().getString(
                        R.string.label_ok_key));
                Button ok = ((Button) dialog.findViewById(R.id.ok_btn));
                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmRequest();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                Button cancel = ((Button) dialog.findViewById(R.id.cancel_btn));
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void request() {
        refreshRequest();
    }

    private void refreshRequest() {
        // The empty parameter string asks for the whole table on PAGEID.
        MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), "");
    }

    protected void localRequest(int position) {
        // String.format fills %s with the int position, so position 2 gives ctrlvalue_0=2 on the
        // third line of the text.
        String text = "ctrlcount=1\nctrlid_0=34816\nctrlvalue_0=%s";
        text = String.format(text, position);
        MiddlewareProxy.request(FRAMEID, PAGEID_DIALOG, getInstanceId(), text);
    }

    private void confirmRequest() {
        MiddlewareProxy.request(FRAMEID, PAGEID_CONFIRM, getInstanceId(), "");
    }

    /**
     * If QueueManagement throws QueueFullException, the stack trace is printed and 0 is returned,
     * so the request is still sent, with id 0.
     */
    private int getInstanceId() {
        int ret = 0;
        try {
            ret = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Adapter over the row matrix from receive. Each row is an array in ids order. getItem and
     * getItemId return fixed values, so row data is only read in getView.
     */
    class SimpleTableAdapter extends BaseAdapter {
        private String[][] mValues;


        @Override
        public int getCount() {
            // A null matrix counts as zero rows, which lets updateLIstViewToNull empty the list.
            if (mValues == null)
                return 0;
            return mValues.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setValues(String[][] values) {
            this.mValues = values;
        }

        /**
         * Fills one recycled row view. Column 6 decides the text color and the icon for every cell
         * in the row, column 9 can replace the text of column 6, and column 8 picks the market
         * image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_result_table_ggt_today, parent,
                        false);
            }
            int color = ThemeManager.getColor(getContext(), R.color.new_black);
            Drawable type =null;
            // Text containing 买 selects the buy icon and red; text containing 卖 selects the sale
            // icon and blue. Otherwise there is no icon and the theme black is kept. 买 is checked
            // first, so it wins when both appear.
            if(mValues[position][6]!=null&&mValues[position][6].contains("买")){
                type = getResources().getDrawable(R.drawable.ggt_type_buy);
                color = ThemeManager.getColor(getContext(), R.color.new_red);
            }else if(mValues[position][6]!=null&&mValues[position][6].contains("卖")) {
                type = getResources().getDrawable(R.drawable.ggt_type_sale);
                color = ThemeManager.getColor(getContext(), R.color.new_blue);
            }
            setData((TextView) convertView.findViewById(R.id.result0), mValues[position][0], color);
            setData((TextView) convertView.findViewById(R.id.result1), mValues[position][1], color);
            setData((TextView) convertView.findViewById(R.id.result2), mValues[position][2], color);
            setData((TextView) convertView.findViewById(R.id.result3), mValues[position][3], color);
            setData((TextView) convertView.findViewById(R.id.result4), mValues[position][4], color);
            setData((TextView) convertView.findViewById(R.id.result5), mValues[position][5], color);
            TextView resultView6 = (TextView) convertView.findViewById(R.id.result6);
            setData(resultView6, mValues[position][6], color);
            setData((TextView) convertView.findViewById(R.id.result7), mValues[position][7], color);
            // A recycled view may still carry the icon of an earlier row, so it is cleared before
            // the icon is decided again.
            resultView6.setCompoundDrawables(null, null, null, null);
            // The direction icon is shown only when column 9 has text, and that text replaces what
            // column 6 put in the same view.
            if(!TextUtils.isEmpty(mValues[position][9])){
                setData(resultView6, mValues[position][9], color);
                if(type!=null){
                    // The icon is sized as a square equal to the text size, so a 42 px text size
                    // gives bounds of 0, 0, 42, 42.
                    type.setBounds(0, 0, (int)resultView6.getTextSize(), (int)resultView6.getTextSize());//设置边界
                    resultView6.setCompoundDrawablePadding(2);
                    resultView6.setCompoundDrawables(type,null,null,null);//设置左图标
                }
            }
            // With no market code, the market image is left blank.
            ImageView market_image = (ImageView) convertView.findViewById(R.id.market_image);
            // Clearing the background first keeps a recycled view from showing the image of an
            // earlier row.
            market_image.setBackgroundDrawable(null);
            if(mValues[position][8]==null){
                return convertView;
            }
            Bitmap bitmap = null;
            // Only "9" and "8" map to an image, ic_sgt_vertical and ic_hgt_vertical. Any other
            // code leaves the image blank.
            if (mValues[position][8].equals("9")) {
                bitmap = ThemeManager.getTransformedBitmap(getContext(), R.drawable.ic_sgt_vertical);
            }else if(mValues[position][8].equals("8")){
                bitmap = ThemeManager.getTransformedBitmap(getContext(), R.drawable.ic_hgt_vertical);
            }
            if(bitmap!=null) {
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                market_image.setBackgroundDrawable(drawable);
            }


            return convertView;
        }

        /**
         * The null check lets a layout without one of the result views still fill the others.
         */
        private void setData(TextView view, String text, int color) {
            if (view != null) {
                view.setText(text);
                view.setTextColor(color);
            }
        }

    }
}
