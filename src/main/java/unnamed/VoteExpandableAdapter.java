/*
 * Expandable list of voting groups: groupTitles names the headers, and groups holds each group's
 * VoteItem rows. Each row's type picks its layout: 0 for bulk-vote buttons, 1 for a swipe row with
 * approve, oppose and abstain buttons, 3 for a count with a unit, and any other value for an
 * editable field. Votes are kept as strings in VoteItem.vote; setVoteResult and VoteTextWatcher
 * write them, and binding reads them back. Group 0's header holds the one-key button, whose state
 * lives in oneKeyChecked and oneKeyActive, and actions are reported through three callback
 * interfaces.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.dratevik.swipe.SwipeLayout;
import com.dratevik.swipe.implments.SwipeItemMangerImpl;
import com.dratevik.swipe.interfaces.SwipeAdapterInterface;

import java.util.ArrayList;

public class VoteExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener, SwipeAdapterInterface{  
	  
	/**
	 * Package-visible so the listener classes can reach it. KeyboardScrollListener casts it to
	 * Activity, while OutsideTouchHider acts only when it is one.
	 */
	Context context;  
	/**
	 * One title per group, and its length is the group count, so groups must hold at least that
	 * many lists.
	 */
	private String[] groupTitles;  
	/**
	 * The outer index is the group and the inner one the row. The lists are edited in place by
	 * setVoteResult and VoteTextWatcher.
	 */
	public ArrayList<ArrayList<VoteItem>> groups;  
	private KeyClickCallback keyClickCallback;
	private OnekeyClickCallback onekeyCallback;
	private FeilijiClickCallback feilijiCallback;
	/**
	 * Set from the group 0 header in getGroupView. The bulk-button branches of onClick relabel it,
	 * so they need that header to have been bound first.
	 */
	private Button oneKeyButton;
	/**
	 * Toggled by every bulk button and by the one-key button while it is not active, then passed
	 * to KeyClickCallback.
	 */
	private boolean oneKeyChecked = false;
	/**
	 * Set true by an approve, oppose or abstain bulk press, which makes the one-key button read as
	 * cancel. The next one-key press clears it, but only when a KeyClickCallback is set.
	 */
	public boolean oneKeyActive = false;
	private boolean readOnly = false;
	private  LayoutInflater inflater ;
	private HexinCommonSoftKeyboard softKeyboard;
	/**
	 * Vertical scroll applied by KeyboardScrollListener; 0 means not yet computed, and that
	 * listener sets it back to 0 on dismiss.
	 */
	int scrollOffset = 0;
	/**
	 * Tracks open swipe layouts; getChildView registers rows with it and refreshHelper closes them
	 * all.
	 */
	protected SwipeItemMangerImpl treeHelper = new SwipeItemMangerImpl(this);
	
	
	public interface KeyClickCallback{
		void onkeyClick(boolean checked, boolean btnActive);
	}
	
	/**
	 * Receives the bulk vote code: 1 approve, 2 oppose, 3 abstain and 4 reset, matching the button
	 * ids handled in onClick.
	 */
	public interface OnekeyClickCallback{
		void onOnekeyBtnClick(int vote);
	}
	/**
	 * Receives one row's vote code and the name shown on that row, sent from setVoteResult.
	 */
	public interface FeilijiClickCallback{
		void onFeilijiBtnClick(int vote, String title);
	}
	
	  
	public VoteExpandableAdapter(String[] groupTitles, ArrayList<ArrayList<VoteItem>> groups,Context context,boolean readOnly) {  
		this.groupTitles = groupTitles;  
	    this.groups = groups;  
	    this.context = context;  
	    this.readOnly=readOnly;
	    inflater = LayoutInflater.from(context);
	}  

	@Override  
	public int getGroupCount() {  
	     return groupTitles.length;  
	}  

	@Override  
	public int getChildrenCount(int groupPosition) {  
	      return groups.get(groupPosition).size();  
	}  

	@Override  
	public Object getGroup(int groupPosition) {  
	   return groupTitles[groupPosition];  
	}  

	@Override  
	public Object getChild(int groupPosition, int childPosition) {  
	    return groups.get(groupPosition).get(childPosition);  
	}  

	@Override  
	public long getGroupId(int groupPosition) {  
	      return 0;  
	}  

	@Override  
	public long getChildId(int groupPosition, int childPosition) {  
	     return 0;  
	}  

	@Override  
	public boolean hasStableIds() {  
	        return false;  
	}  
	  
	@Override  
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {  
		if(null == convertView) {    
		    convertView = inflater.inflate(R.layout.listitem_group_vote, null);   
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(groupTitles[groupPosition]);
		name.setTextColor(ThemeManager.getColor(context,R.color.global_title));
		convertView.setOnTouchListener(new OutsideTouchHider(this));

		ImageView img = (ImageView) convertView
				.findViewById(R.id.group_image);
		if(isExpanded){
			img.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.arrow_down_ty462245));
		}else{
			img.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.arrow_next_ty462245));
		}
		// Only group 0 shows the one-key button. Recycled header views can move between groups, so
		// every other group must hide it explicitly.
		if(groupPosition==0){
			oneKeyButton =(Button) convertView.findViewById(R.id.btnOneKey);
			oneKeyButton.setOnClickListener(this);
			oneKeyButton.setVisibility(View.VISIBLE);
			if(readOnly){
				oneKeyButton.setVisibility(View.GONE);
			}
			// The label follows oneKeyActive: it shows the cancel text while a bulk vote is active
			// and the vote text otherwise.
			if(oneKeyActive){
				oneKeyButton.setText("一键取消");
			}else{
				oneKeyButton.setText("一键表决");
			}
		}else{
			convertView.findViewById(R.id.btnOneKey).setVisibility(View.GONE);
		}
		convertView.setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg));
		return convertView;  
	}  
  
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Trace: starting from checked=false and active=false, a press flips checked to true and
		// reports (true, false). After a bulk press has set active=true, a press leaves checked
		// alone, reports (checked, true), clears active and restores the label.
		if(id==R.id.btnOneKey) {
			if (!oneKeyActive){
				oneKeyChecked = oneKeyChecked ? false : true;
				// Open swipe rows are closed before the callback sees the new checked value.
				this.refreshHelper();
			}
			if (keyClickCallback != null) {
				keyClickCallback.onkeyClick(oneKeyChecked,oneKeyActive);
				if (oneKeyActive){
					oneKeyActive = false;					
					oneKeyButton.setText("一键表决");
				}
			}
		} else if (id == R.id.btnApproveAll) {
			// Each bulk vote toggles checked, marks the one-key button active and relabels it to
			// cancel before reporting its code.
			oneKeyChecked = oneKeyChecked ? false : true;
			oneKeyActive = true;
			oneKeyButton.setText("一键取消");
			if (onekeyCallback != null)
				onekeyCallback.onOnekeyBtnClick(1);

		} else if (id == R.id.btnOpposeAll) {
			oneKeyChecked = oneKeyChecked ? false : true;
			oneKeyActive = true;
			oneKeyButton.setText("一键取消");
			if (onekeyCallback != null)
				onekeyCallback.onOnekeyBtnClick(2);
		} else if (id == R.id.btnAbsentAll) {
			oneKeyChecked = oneKeyChecked ? false : true;
			oneKeyActive = true;
			oneKeyButton.setText("一键取消");
			if (onekeyCallback != null)
				onekeyCallback.onOnekeyBtnClick(3);
		} else if (id == R.id.btnResetAll) {
			// Reset toggles checked but leaves oneKeyActive and the button label unchanged.
			oneKeyChecked = oneKeyChecked ? false : true;
			if (onekeyCallback != null)
				onekeyCallback.onOnekeyBtnClick(4);
		}
	}
  
      
    @Override  
    public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) { 
    	// ExpandableListView recycles child views by getChildType, so a non-null convertView was
    	// already built for this type and only needs rebinding.
    	if(convertView == null) {    
    		   convertView = createChildView(childPosition, parent, groupPosition, getChildType(groupPosition, childPosition));
    		}
    	// Row 0 of group 0 is never registered with the swipe manager. Every other group 0 row is
    	// bound at its child position.
    	if(groupPosition == 0 && childPosition != 0){
    	    treeHelper.bind(convertView, childPosition);
    	}
    	bindChildView(groupPosition, childPosition,convertView);
		convertView.setBackgroundResource(
                ThemeManager.getDrawableRes(context, R.drawable.list_item_bg));
 		return convertView;  

    }  
    
    private void bindChildView(int groupPosition, int childPosition,View convertView){
    	int type = getChildType(groupPosition, childPosition);
    	// Binding follows the item's type: 1 shows a vote label, 2 an editable vote and 3 a head
    	// count, while 0 and other values set no text.
    	switch (type) {
		case 1:
			//显示投票结果
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.nameView.setText(groups.get(groupPosition).get(childPosition).getName());
			holder.valueView.setText(groups.get(groupPosition).get(childPosition).getCount());
			
			// Codes map to labels: null or empty reads as not voted, and 1 to 4 use their own
			// string resources. Anything else shows the generic unknown string, so "2", for
			// example, shows the oppose resource.
			String str = groups.get(groupPosition).get(childPosition).getVote();
			if(str==null||"".equals(str))
				holder.getCountView().setText("未投票");
			else if("1".equals(str))
				holder.getCountView().setText(context.getString(R.string.shvote_approve));//同意
			else if("2".equals(str))
				holder.getCountView().setText(context.getString(R.string.shvote_oppose));//反对
			else if("3".equals(str))
				holder.getCountView().setText(context.getString(R.string.shvote_abstain));//弃权
			else if("4".equals(str))
				holder.getCountView().setText(context.getString(R.string.shvote_unknow));//不详
			else
				holder.getCountView().setText(context.getString(R.string.shortcut_unknown));

			break;
		case 2:
			//可编辑输入框
			ViewHolder holder1 = (ViewHolder) convertView.getTag();
				VoteTextWatcher watcher;
				// Read-only rows skip this step, so no edit is stored and EditorActionHandler
				// finds no watcher in the tag.
				if(!readOnly){
					// The previous watcher is kept in the field's tag and removed first. Otherwise
					// a recycled field would keep writing edits into the item it showed before.
					if(holder1.getCountView().getTag()!=null){
						holder1.getCountView().removeTextChangedListener(
								(TextWatcher) holder1.getCountView().getTag());
					}
					watcher = new VoteTextWatcher(childPosition, groupPosition);
					holder1.getCountView().setTag(watcher);
					holder1.getCountView().addTextChangedListener(watcher);
				}
			holder1.nameView.setText(groups.get(groupPosition).get(childPosition).getName());
			holder1.valueView.setText(groups.get(groupPosition).get(childPosition).getCount());
			// The watcher is already attached, so this setText fires afterTextChanged, which
			// writes the same vote text back into the item.
			holder1.getCountView().setText(groups.get(groupPosition).get(childPosition).getVote());
			break;
		case 3:
			//显示人数
			ViewHolder holder2 = (ViewHolder) convertView.getTag();
			holder2.nameView.setText(groups.get(groupPosition).get(childPosition).getName());
			holder2.valueView.setText(groups.get(groupPosition).get(childPosition).getCount());
			holder2.getCountView().setText(groups.get(groupPosition).get(childPosition).getVote() + "人");
			break;
		default:
			break;
		}
    }
    
    
    @Override
	public int getChildTypeCount() {
		// Four view types are declared, so getChildType must return a value from 0 to 3 for
		// recycling to work.
		return 4;
	}
    
    @Override
    public int getChildType(int groupPosition, int childPosition) {
    	// The item's type field is returned as is, and the same value picks the layout in
    	// createChildView and the binding in bindChildView.
    	int type = Integer.valueOf(groups.get(groupPosition).get(childPosition).getType());
		return type;
    }

    @Override  
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
       return false;  
    } 
    
    public void setKeyClickCallback(KeyClickCallback keyClickCallback){
    	this.keyClickCallback = keyClickCallback;
    }
    
    public void setOnekeyCallback(OnekeyClickCallback onekeyCallback){
    	this.onekeyCallback = onekeyCallback;
    }
    
    public void setFeilijiCallback(FeilijiClickCallback feilijiCallback){
    	this.feilijiCallback = feilijiCallback;
    }
    
    /**
     * Stores the vote by name, not by position: every group 0 item whose name equals the holder's
     * shown name gets the code as a string, so duplicate names all change. For example, a row
     * showing X with vote 2 sets vote "2", shows the oppose label and reports (2, "X"). Codes
     * outside 1 to 3 still update the items and the callback but leave the label unchanged.
     */
    public void setVoteResult(ViewHolder holder1,int vote){
		if (holder1.nameView.getText() != null) {
			for (int i = 0; i < groups.get(0).size(); i++) {
				if (holder1.nameView.getText()
						.equals(groups.get(0).get(i).name)) {
					groups.get(0).get(i).vote = String.valueOf(vote);
				}
			}
			switch (vote) {
			case 1:
				holder1.getCountView().setText("同意");
				break;
			case 2:
				holder1.getCountView().setText("反对");
				break;
			case 3:
				holder1.getCountView().setText("弃权");
				break;
			}
			if(feilijiCallback != null)
				feilijiCallback.onFeilijiBtnClick(vote, holder1.nameView.getText().toString());
		}
	
    }
    
    /**
     * Row model. type picks the layout, name labels the row and is the key setVoteResult matches
     * on, count fills the second text view, and vote holds the code or the typed text.
     */
    public static class VoteItem {
    	
    	private int type;
    	
    	public int getType() {
    		return type;
    	}

    	public void setType(int type) {
    		this.type = type;
    	}

    	public String getName() {
    		return name;
    	}

    	public void setName(String name) {
    		this.name = name;
    	}

    	public String getCount() {
    		return count;
    	}

    	public void setCount(String count) {
    		this.count = count;
    	}

    	public String getVote() {
    		return vote;
    	}

    	public void setVote(String vote) {
    		this.vote = vote;
    	}

		private String name;
    	
    	private String count;
    	
    	private String vote;
    	
    	private String remark;
    	 
	
		public void setRemark(String remark) {
			this.remark = remark;
		}
    }
    
    /**
     * Stored in each row's tag by createChildView. countView is the vote label for types 1 and 3
     * and the EditText for editable rows; type 0 rows carry no holder.
     */
    class ViewHolder{
    	private TextView nameView;
		private TextView valueView;
    	private TextView countView;
    	
		public void setNameView(TextView nameView){
			this.nameView = nameView;
		}
		public void setValueView(TextView valueView){
			this.valueView = valueView;
		}
		public TextView getCountView() {
			return countView;
		}
		public void setCountView(TextView countView) {
			this.countView = countView;
		}
    }

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every position uses the same id, because each type 1 row layout has its own SwipeLayout
		// with that id.
		return R.id.swipelayout;
	}
	
	/**
	 * Rebinds every visible row, while refreshHelper only closes the open swipe rows.
	 */
	public void notifyDatasetChanged(){
		super.notifyDataSetChanged();
	}
    
    /**
     * Writes each edit into the VoteItem at the group and child position captured when the watcher
     * was attached. lastChild is computed once, from the group's size at that moment.
     */
    class VoteTextWatcher implements TextWatcher {
    	private int position;
    	private int groupIndex;
    	private boolean lastChild;
    	public VoteTextWatcher(int childPosition, int groupPosition) {
			position = childPosition;
			groupIndex = groupPosition;
			lastChild = (groups.get(groupIndex).size()-1) == position;
						
		}
    	public boolean isLastChild(){
			return lastChild;
    	}
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count,
    			int after) {
    	}

    	@Override
    	public void onTextChanged(CharSequence s, int start, int before,
    			int count) {
    	}

    	@Override
    	public void afterTextChanged(Editable s) {
    		if (groups.get(groupIndex).get(position)!= null) {
				groups.get(groupIndex).get(position).vote = s.toString();
    		}
    	}
    }
    
    /**
     * Builds a fresh row for the given type. Type 0 rows hold the four bulk buttons wired to this
     * adapter's onClick, and the other types store a ViewHolder in the tag for bindChildView.
     */
    public View createChildView(int childPosition, ViewGroup parent, int groupPosition, int type){
    	ViewHolder holder = new ViewHolder();
		View rlt=null;
		if(type==0){
			rlt = inflater.inflate(R.layout.listitem_child_vote, null);
			((TextView)rlt.findViewById(R.id.total)).setTextColor(ThemeManager.getColor(context,R.color.global_red));
			rlt.findViewById(R.id.btnApproveAll).setOnClickListener(this);
			rlt.findViewById(R.id.btnApproveAll).setBackgroundColor(ThemeManager.getColor(context, R.color.green));
			rlt.findViewById(R.id.btnOpposeAll).setOnClickListener(this);
			rlt.findViewById(R.id.btnOpposeAll).setBackgroundColor(ThemeManager.getColor(context, R.color.zf));
			rlt.findViewById(R.id.btnAbsentAll).setOnClickListener(this);
			rlt.findViewById(R.id.btnAbsentAll).setBackgroundColor(ThemeManager.getColor(context, R.color.yellow));
			rlt.findViewById(R.id.btnResetAll).setOnClickListener(this);
			rlt.findViewById(R.id.btnResetAll).setBackgroundColor(ThemeManager.getColor(context, 2131493659));
			((TextView)rlt.findViewById(R.id.btnResetAll)).setTextColor(ThemeManager.getColor(context, R.color.black));
			rlt.findViewById(R.id.btndiv).setBackgroundColor(ThemeManager.getColor(context, R.color.button_line_color));
		}else if(type==1){
			rlt = inflater.inflate(R.layout.listitem_child_vote_popup, null);
			SwipeLayout swipeLayout;
			swipeLayout = (SwipeLayout)rlt.findViewById(getSwipeLayoutResourceId(childPosition));
			TextView view1 = ((TextView)rlt.findViewById(R.id.label));
			view1.setTextColor(ThemeManager.getColor(context,R.color.global_title));
			holder.setNameView(view1);

			TextView view2 = ((TextView)rlt.findViewById(R.id.type));
			view2.setTextColor(ThemeManager.getColor(context,R.color.global_title));
			holder.setValueView(view2);
			
			TextView view = ((TextView)rlt.findViewById(R.id.vote_count));
			view.setTextColor(ThemeManager.getColor(context,R.color.green));
			holder.setCountView(view);
			rlt.setTag(holder);
			// Each vote button listener captures this row's holder, so setVoteResult later reads
			// whatever name the recycled row shows when it is tapped.
			rlt.findViewById(R.id.btnApprove).setOnClickListener(new ApproveClickListener(this, holder));
			rlt.findViewById(R.id.btnApprove).setBackgroundColor(ThemeManager.getColor(context, R.color.green));
			rlt.findViewById(R.id.btnOppose).setOnClickListener(new OpposeClickListener(this, holder));
			rlt.findViewById(R.id.btnOppose).setBackgroundColor(ThemeManager.getColor(context, R.color.zf));
			rlt.findViewById(R.id.btnAbsent).setOnClickListener(new AbstainClickListener(this, holder));
			rlt.findViewById(R.id.btnAbsent).setBackgroundColor(ThemeManager.getColor(context, R.color.yellow));
			view.setOnClickListener(new SwipeOpenClickListener(this, swipeLayout));
			// Read-only swipe rows cannot be swiped, and their count text loses its click
			// handling, so it cannot open the layout either.
			if(readOnly){
				swipeLayout.setSwipeEnabled(false);
				view.setTextColor(context.getResources().getColor(R.color.gary));
				view.setClickable(false);
			}
		}else if(type==3){
			rlt = inflater.inflate(R.layout.listitem_child_shvote_popup, null);
			TextView view1 = ((TextView)rlt.findViewById(R.id.label));
			view1.setTextColor(ThemeManager.getColor(context,R.color.global_title));
			holder.setNameView(view1);

			TextView view2 = ((TextView)rlt.findViewById(R.id.type));
			view2.setTextColor(ThemeManager.getColor(context,R.color.global_title));
			holder.setValueView(view2);
			
			TextView view = ((TextView)rlt.findViewById(R.id.vote_count));
			view.setTextColor(ThemeManager.getColor(context,R.color.zf));
			holder.setCountView(view);
			((TextView)rlt.findViewById(R.id.vote_unit)).setTextColor(ThemeManager.getColor(context,R.color.gray_2e3371));
			rlt.setTag(holder);
		}else{
			rlt = inflater.inflate(R.layout.listitem_child_shvote, null);
			TextView view1 = ((TextView)rlt.findViewById(R.id.label));
			view1.setTextColor(ThemeManager.getColor(context,R.color.global_title));
			holder.setNameView(view1);

			TextView view2 = ((TextView)rlt.findViewById(R.id.type));
			view2.setTextColor(ThemeManager.getColor(context,R.color.global_title));
			holder.setValueView(view2);
			
			TextView view = ((TextView)rlt.findViewById(R.id.vote_count));
			holder.setCountView(view);
			rlt.setTag(holder);
			rlt.findViewById(R.id.btndiv).setBackgroundColor(ThemeManager.getColor(context, R.color.button_line_color));
			EditText height = (EditText)rlt.findViewById(R.id.vote_count);
			// The group's last row gets Done and the others Next. The option is set only at
			// creation and stays with the view when it is recycled.
			if(childPosition == groups.get(groupPosition).size()-1){
				height.setImeOptions(EditorInfo.IME_ACTION_DONE);
			}else{
				height.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
			height.setOnEditorActionListener(new EditorActionHandler(this));
			height.setTextColor(ThemeManager.getColor(context,R.color.global_title));
			height.setHintTextColor(ThemeManager.getColor(context,R.color.gray_2e3371));
			if(readOnly){
				height.setFocusable(false);
				height.setKeyListener(null);
				height.setInputType(EditorInfo.TYPE_NULL);
				height.setTextColor(context.getResources().getColor(R.color.gary));
			}
			// The custom keyboard is attached only when the function manager's
			// shvote_use_custom_softkeyboard value equals 10000; any other value, including the
			// default 0, skips it.
			if(MiddlewareProxy.getFunctionManager().getInt("shvote_use_custom_softkeyboard", 0)==10000){		
				showSoftKeyboard(height);
			}				
		}
		return rlt;
    }
    
    public void showSoftKeyboard(EditText height){
    	
		// The keyboard is created and registered with the current page only once, and later calls
		// just add fields to it.
		if(softKeyboard==null){
			softKeyboard = new HexinCommonSoftKeyboard(context);
			softKeyboard.registeOnKeyboardListener(null);
			softKeyboard.registeOnKeyboardListener(new KeyboardScrollListener(this));
			MiddlewareProxy.registeHexinKeyboardToCurrentPage(softKeyboard);

            }
		HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(height, 7);
		softKeyboard.registeEditToKeyboard(field);


    }
    public void dismissSoftKeyboard(){
    	if(softKeyboard!=null)
    		softKeyboard.hideSoftKeyboard();
    }

	/**
	 * Called by the row vote listeners after setVoteResult, and by the one-key button while it is
	 * not active.
	 */
	public void refreshHelper() {
		this.treeHelper.closeAllItems();
	}
  
}
