/*
 * Builds the first-page menu from three config arrays and splits it into two areas: a run of
 * leading clickable items added straight to the menu container, and groups shown in an expandable
 * list. Entries with page id 0 mark group headings, and the clickable items after each heading
 * become that group's children. The expandable list takes header and footer layouts moved out of
 * the page layout. Clicks on the top items and on child items go to the page's own onClick, with
 * each item's page id as the view tag.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ListMenu;
import com.evtanix.app.QsConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

public class WeituoFirstPageForCollapsible extends WeituoFirstPage {
    private ListMenu.Item[] menuItems2;
    private ArrayList<ListMenu.Item> topItems;
    private ArrayList<ListMenu.Item> groupItems;
    private HashMap<ListMenu.Item, ArrayList> childItemsByGroup;

    private CollapsibleAdapter adapter;
    private ExpandableListView listView;

    private LayoutInflater inflater2;

    public WeituoFirstPageForCollapsible(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeituoFirstPageForCollapsible(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WeituoFirstPageForCollapsible(Context context) {
        super(context);
    }

    /**
     * Left empty, so any item passed here is not added to the menu.
     */
    @Override
    protected void addMenuItem(ListMenu.Item paramA) {
    }

    // builds the top menu and the collapsible groups from the configured items
    @Override
    protected void initViews() {
    	// The superclass set-up runs first, so menuContainer and the layout views used below
    	// already exist.
    	super.initViews();

        String[] arr = QsConfigManager.getInstance().getStringArray(R.array.weituo_firstpage_menuitems_collapsible);
        String[] arr2 = QsConfigManager.getInstance().getResourceNames(R.array.weituo_firstpage_menuitem_icons_collapsible);
        int[] referPageIds = QsConfigManager.getInstance().getIntArray(R.array.weituo_firstpage_pageIds_collapsible);
        // The title, icon-name and page-id arrays are read by the same index, so all three must be
        // at least as long as the title array.
        ListMenu.Item[] items = new ListMenu.Item[arr.length];

        for (int i = 0; i < arr.length; i++) {
            String title = arr[i];
            // Resolves the icon by name as a drawable in this package; getIdentifier returns 0
            // when no drawable has that name.
            int rid = getResources().getIdentifier(arr2[i], "drawable", getContext().getPackageName());
            int pageId = referPageIds[i];
            items[i] = new ListMenu.Item(title,rid, pageId, false);
        }
        menuItems2 = items;


        // bindClickListeners must run before updateProfitColors and before the adapter is created,
        // since both read the lists it builds.
        bindClickListeners();
        updateProfitColors();

        inflater2 = LayoutInflater.from(getContext());
        listView = (ExpandableListView) findViewById(R.id.expand_listView);
        listView.setGroupIndicator(null);
        // A view that still has a parent cannot be added to the list, so it is detached first.
        // Header and footer views need AbsListView.LayoutParams.
        LinearLayout headerLyt = (LinearLayout) findViewById(R.id.collapsible_headview);
        ((ViewGroup)headerLyt.getParent()).removeView(headerLyt);
        headerLyt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerLyt);
        LinearLayout footerLyt = (LinearLayout) findViewById(R.id.collapsible_footview);
        ((ViewGroup)footerLyt.getParent()).removeView(footerLyt);
        footerLyt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerLyt);

        // The adapter is set after the header and footer are added; on older Android versions
        // addHeaderView must come before setAdapter.
        adapter = new CollapsibleAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the items once, tracking whether it is still in the leading top run. For example
     * [A(5), B(6), G1(0), C(7), D(8), G2(0), E(9)] gives top items A and B, groups G1 and G2, with
     * G1 holding C and D and G2 holding E.
     */
    private void bindClickListeners() {
        childItemsByGroup = new HashMap<ListMenu.Item, ArrayList>();
        topItems = new ArrayList<ListMenu.Item>();
        groupItems = new ArrayList<ListMenu.Item>();

        boolean isTopAssets = false;
        ArrayList child = new ArrayList();
        for (int i=0; i < menuItems2.length; i++) {
            // The first item starts the top run only if it is clickable; if it has page id 0 it
            // becomes the first group and there are no top items.
            if (i==0) {
                if (menuItems2[i].pageId!=0) {
                    topItems.add(menuItems2[i]);
                    isTopAssets = true;
                } else {
                    groupItems.add(menuItems2[i]);
                }
            } else {
                // Inside the top run, clickable items join the top list; the first page-id-0 item
                // ends the run for good and opens the first group.
                if (isTopAssets) {
                    if (menuItems2[i].pageId!=0) {
                        topItems.add(menuItems2[i]);
                    } else {
                        groupItems.add(menuItems2[i]);
                        isTopAssets = false;
                    }
                } else {
                    if (menuItems2[i].pageId!=0) {
                        child.add(menuItems2[i]);
                    } else {
                        // A new heading closes the previous group: the children gathered so far
                        // are stored under the last group, and a fresh child list starts.
                        childItemsByGroup.put(groupItems.get(groupItems.size()-1), child);
                        child = new ArrayList();

                        groupItems.add(menuItems2[i]);
                    }
                }
            }
        }

        // The last group has no heading after it, so its children are stored here; a group with no
        // children maps to an empty list.
        if (groupItems.size() > 0) {
            childItemsByGroup.put(groupItems.get(groupItems.size()-1), child);
        }
    }

    private void updateProfitColors() {
        if (topItems.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (ListMenu.Item item : topItems) {
                // Top items always have a non-zero page id as built by bindClickListeners, so each
                // becomes a clickable ListMenu row.
                if (item.pageId == 0) {
                    LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.component_separator_collapsible, null);
                    menuContainer.addView(layout);
                } else {
                    ListMenu menu = (ListMenu)inflater.inflate(R.layout.component_menu_collapsible_item, null);
                    menu.setValue(item);
                    // The tag is the item's page id as an Integer, not its position.
                    menu.setTag(item.pageId);
                    menu.setOnClickListener(this);
                    menuContainer.addView(menu);
                }
            }
        }
    }

    class CollapsibleAdapter extends BaseExpandableListAdapter {
        private CollapsibleAdapter() {
        }

        @Override
        public int getGroupCount() {
            // Counts come from the lists built in bindClickListeners; before initViews runs they
            // are null, so the counts are 0.
            return groupItems == null ? 0 : groupItems.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has an entry in childItemsByGroup, since bindClickListeners stores a
            // child list for each group it adds.
            return groupItems == null ? 0 : childItemsByGroup.get(groupItems.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupItems == null ? null : groupItems.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupItems == null ? null : childItemsByGroup.get(groupItems.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // For example group 2, child 5 gives 205; ids stay distinct only while no group has
            // more than 100 children.
            return groupPosition*100+childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ListMenu.Item menuItem = groupItems.get(groupPosition);

            View rltV = convertView;
            // A recycled group view is reused as-is, so the heading text, colours and icon are set
            // on every call.
            if (rltV==null && menuItem.pageId == 0) {
                rltV = inflater2.inflate(R.layout.component_separator_collapsible_2_level, null);
            }

            ((TextView)rltV.findViewById(R.id.content)).setText(menuItem.title);
            ((TextView)rltV.findViewById(R.id.content)).setTextColor(ThemeManager.getColor(getContext(),
                    R.color.item_light_title_bg));
            ((TextView)rltV.findViewById(R.id.name2)).setTextColor(ThemeManager.getColor(getContext(),
                    R.color.item_light_title_bg));

            // Expanded groups show the second icon and hide view 2131559776; collapsed groups show
            // that view and the first icon.
            if (isExpanded) {
                ((ImageView)rltV.findViewById(R.id.img)).setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.icon_nav_collapsible2));
                rltV.findViewById(2131559776).setVisibility(View.GONE);
            } else {
                rltV.findViewById(2131559776).setVisibility(View.VISIBLE);
                ((ImageView)rltV.findViewById(R.id.img)).setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.icon_nav_collapsible1));

            }

            return rltV;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ListMenu.Item menuItem = (ListMenu.Item) childItemsByGroup.get(groupItems.get(groupPosition)).get(childPosition);

            View rltV;
            // A new row is inflated for every child and convertView is ignored; the row handles
            // its own clicks through the page's onClick, tagged with the page id.
            ListMenu mListMenu = (ListMenu)inflater2.inflate(R.layout.component_menu_collapsible_item, null);
            mListMenu.setValue(menuItem);
            mListMenu.setTag(menuItem.pageId);
            mListMenu.setOnClickListener(WeituoFirstPageForCollapsible.this);
            rltV = mListMenu;

            return rltV;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report themselves not selectable, so taps reach them only through the click
            // listener set on each row.
            return false;
        }
    }
}
