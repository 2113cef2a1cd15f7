/*
 * Runs a first-page node whose body is a horizontal strip of adviser cards, with a title and a
 * more-advisers area that opens the entity's title link. setEnity stores the title, link and op
 * value, then posts an AdviserImageLoadTask. requestRemoteContent fetches JSON from the entity url
 * on the calling thread, parses it into AdviserItem rows and posts an AdviserListUpdateTask
 * carrying that list. The adapter renders whatever list it was last given through setItems, and
 * each card re-reads its theme colours and drawables on every bind.
 */
package com.evtanix.android.component.firstpage.qs;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.dllc.jsonbean.GGlodAdviserList;
import com.evtanix.android.dllc.jsonbean.GsonUtils;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.NodeDataListener;
import unnamed.DataEntry;
import unnamed.AdviserListUpdateTask;
import unnamed.AdviserImageLoadTask;
import unnamed.AdviserClickListener;

/**
 * Horizontal card list of advisers loaded from entity.url; it has no cached-content path.
 */
public class GoldAdviserNodeQS extends AbsFirstpageNodeQs implements View.OnClickListener {

    private TextView titleView;
    private ImageView headerImage;
    private LinearLayout moreLayout;
    private RecyclerView adviserList;
    private String extraInfo = null;
    private AdviserAdapter adapter;
    private String jumpUrl;
    /**
     * Last fully parsed list; parseAdvisers falls back to it when the response yields no object.
     */
    private ArrayList<AdviserItem> adviserItems;

    public GoldAdviserNodeQS(Context context) {
        super(context);
    }

    public GoldAdviserNodeQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up here, so setEnity, which writes titleView, only works once inflation
        // has finished.
        super.onFinishInflate();
        initViews();
        applyTheme();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.entry_title);
        headerImage = (ImageView) findViewById(R.id.icon);
        moreLayout = (LinearLayout) findViewById(R.id.more_advisors);
        moreLayout.setOnClickListener(this);
        adviserList = (RecyclerView) findViewById(R.id.adviser_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adviserList.setLayoutManager(linearLayoutManager);
        adapter = new AdviserAdapter();
        adviserList.setAdapter(adapter);
        int spacingPixels = getResources().getDimensionPixelSize(R.dimen.hxqs_dimen_10px);
        SpacingDecoration spacingDecoration = new SpacingDecoration(spacingPixels);
        adviserList.addItemDecoration(spacingDecoration);
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxqs_firstpage_item_background));
        findViewById(R.id.top_separator)
                .setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxqs_component_divider));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.hxqs_firstpage_head_deep_text_color));
        // Rebinding recolours the cards, because bind reads every colour and drawable from
        // ThemeManager each time.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        applyTheme();
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {

    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
        // Reads the node's own entity field, not the parameter. A null entity reports null to the
        // listener; a null or empty url returns without calling it, and a fetch does not call it
        // either, delivering its result through the posted task.
        if (this.entity == null) {
            listener.notifyNodeDataArrive(null);
        } else {
            if (this.entity.url != null && !this.entity.url.equals("")) {
                fetchAdvisers();
            }
        }
    }

    private void fetchAdvisers() {

        // The request runs on the calling thread; only the list update is posted to the view's
        // message queue.
        StringBuffer sb = new StringBuffer(entity.url);
        String response = HexinUtils.requestJsonString(sb.toString());
        GGlodAdviserList result = (GGlodAdviserList) GsonUtils.getObjectData(response, GGlodAdviserList.class);
        // May be null, which the update task receives as is.
        ArrayList<AdviserItem> adviserItems = parseAdvisers(result);
        Runnable r = new AdviserListUpdateTask(this, adviserItems);
        post(r);
    }

    private ArrayList<AdviserItem> parseAdvisers(GGlodAdviserList info) {
        // A null parse result returns the previous list, which is null before the first good load;
        // a result whose content is null returns null and leaves the stored list unchanged.
        if (info != null && !"".equals(info)) {
            ArrayList<AdviserItem> adviserItems = new ArrayList<AdviserItem>();
            if (info.data.content != null) {
                for (int i = 0; i < info.data.content.size(); i++) {
                    AdviserItem item = new AdviserItem();
                    item.id = info.data.content.get(i).id;
                    item.name = info.data.content.get(i).name;
                    item.collectCount = info.data.content.get(i).collect_count;
                    item.collected = info.data.content.get(i).isCollect;
                    item.headerImageUrl = info.data.content.get(i).header_img_url;
                    item.infos = info.data.content.get(i).infos;
                    // month_profit_d is stored already formatted by HexinUtils.getPercentString,
                    // and the card shows that text as is.
                    item.monthProfit = HexinUtils.getPercentString(info.data.content.get(i).month_profit_d);
                    adviserItems.add(item);
                }
                // Only a full parse replaces the stored list.
                this.adviserItems = adviserItems;
            } else {
                return null;
            }
            return adviserItems;
        } else {
            return this.adviserItems;
        }
    }

    @Override
    protected void setContentData(Object data) {

    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        // A null entity clears the title and link, sets extraInfo to null, and still posts the
        // load task.
        titleView.setText(entity == null ? "" : entity.title);
        jumpUrl = entity == null ? "" : entity.titleurl;
        extraInfo = entity == null ? null : entity.op;
        loadAdvisers();
    }

    private void loadAdvisers() {
        Runnable r = new AdviserImageLoadTask(this);
        post(r);
    }

    private void loadImage(String url, ImageView imageView) {
        HexinUtils.displayImg(url, imageView, R.drawable.portrait_default, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_advisors:
                openUrl(jumpUrl);
                break;
        }
    }

    private void openUrl(String url) {
        // Null or empty links are ignored. The context is cast to Activity, so this node must be
        // inflated with an Activity context.
        if (!TextUtils.isEmpty(url)) {
            HxURLIntent intent = new HxURLIntent();
            intent.urlLoading(null, url, null, null, (Activity) getContext(), null, true,
                    entity == null ? "" : entity.title);
        }
    }

    /**
     * Row model filled by parseAdvisers; collectCount is shown as text and collected selects the
     * favourite icon.
     */
    public class AdviserItem {
        int id;
        String name;
        public String infos;
        public String headerImageUrl;
        public String monthProfit;
        int collectCount;
        public boolean collected;
    }

    public class AdviserAdapter extends RecyclerView.Adapter {

        /**
         * Null until setItems is called; setItems only swaps the reference, so rows change once a
         * notify call follows.
         */
        private ArrayList<AdviserItem> items;

        @Override
        public AdviserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.gz_adviser_list_item, viewGroup, false);
            return new AdviserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((AdviserViewHolder) viewHolder).bind(items.get(i));
        }

        public void setItems(ArrayList<AdviserItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }
    }

    public class AdviserViewHolder extends RecyclerView.ViewHolder {
        // The node this row belongs to, for the row's click listener.
        public final GoldAdviserNodeQS owner = GoldAdviserNodeQS.this;

        private ImageView avatarView;
        private TextView nameView;
        private TextView profitView;
        private TextView infoView;
        private TextView collectCountView;
        private ImageView collectIcon;
        private LinearLayout bottomLayout;
        private LinearLayout rootLayout;
        private int itemWidth;

        public AdviserViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view;
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.name);
            collectIcon = (ImageView) view.findViewById(R.id.collect);
            collectCountView = (TextView) view.findViewById(R.id.collect_count);
            profitView = (TextView) view.findViewById(R.id.profit);
            infoView = (TextView) view.findViewById(R.id.infos);
            bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
            // Taken from the list's measured height when the holder is created, scaled by 0.7.
            // Example: a 300px tall list gives 210px wide cards.
            itemWidth = (int) (adviserList.getMeasuredHeight() * 0.7);
        }

        public void bind(AdviserItem item) {
            rootLayout.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(), R.drawable.hxqs_adviser_card_bg));
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            // Applied on every bind, overriding the item layout's own width for this card.
            params.width = itemWidth;
            rootLayout.setLayoutParams(params);
            // A new listener per bind; it receives this holder, and through owner the node.
            rootLayout.setOnClickListener(new AdviserClickListener(this));
            bottomLayout
                    .setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.adviser_card_btm_bg));
            // The icon follows the collected flag, using theme-transformed bitmaps.
            if (item.collected) {
                Bitmap collectIconBitmap = ThemeManager
                        .getTransformedBitmap(getContext(), R.drawable.hxqs_favor_blue_small);
                collectIcon.setImageBitmap(collectIconBitmap);
            } else {
                Bitmap noCollectIconBitmap = ThemeManager.getTransformedBitmap(getContext(),
                        R.drawable.hxqs_unfavor_blue_small);
                collectIcon.setImageBitmap(noCollectIconBitmap);
            }

            nameView.setText(item.name);
            nameView.setTextColor(ThemeManager
                    .getColor(getContext(), R.color.hxqs_firstpage_head_deep_text_color));
            // Appending an empty string turns the int into text, so the CharSequence overload of
            // setText is used rather than the resource-id one.
            collectCountView.setText(item.collectCount + "");
            collectCountView.setTextColor(ThemeManager
                    .getColor(getContext(), R.color.hxqs_firstpage_head_text_color));
            loadImage(item.headerImageUrl, avatarView);

            profitView.setText(item.monthProfit);
            profitView
                    .setTextColor(ThemeManager.getColor(getContext(), R.color.dlsc_firstpage_item_value_font_color));
            infoView.setText(item.infos);
            infoView.setTextColor(ThemeManager
                    .getColor(getContext(), R.color.hxqs_firstpage_head_text_color));
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemCount = adapter.getItemCount();
            int position = parent.getChildPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            // Right gap after every card except the last. Example: 3 items with spacing 10 give
            // right offsets 10, 10, 0; the other sides are always 0.
            if (position == (itemCount - 1)) {
                outRect.right = 0;
            } else {
                outRect.right = spacing;
            }
        }
    }

    /**
     * Accessors for the list, image and click tasks of this node.
     */
    public static AdviserAdapter adapterOf(GoldAdviserNodeQS node) {
        return node.adapter;
    }

    public static String extraInfoOf(GoldAdviserNodeQS node) {
        // extraInfo holds entity.op from the last setEnity, or null when that entity was null.
        return node.extraInfo;
    }

    public static ImageView headerImageOf(GoldAdviserNodeQS node) {
        return node.headerImage;
    }

    public static void loadAdvisersOf(GoldAdviserNodeQS node) {
        node.loadAdvisers();
    }

    public static String jumpUrlOf(GoldAdviserNodeQS node) {
        return node.jumpUrl;
    }

    public static void openUrlOf(GoldAdviserNodeQS node, String url) {
        node.openUrl(url);
    }
}
