/*
 * Shows a paged list of material entries for one tag, with pull-down refresh, load-more on pull-up
 * or on reaching the last row, and a title-bar popup for switching tags. pullDownToRefresh and
 * pullUpToLoadMore build page/tag/opents parameters and call MaterialModel with task type 0. This
 * activity is handed to the model as its IBaseCallback, and onSuccess/onFail consume the replies.
 * Those replies feed MaterialAdapter.setData, which replaces or appends rows according to the
 * shared pullStyle field. The title text doubles as the tag sent to the server. EventBus
 * ZuowenEvent codes switch the loading and error views.
 */
package com.baidu.zuowen.ui.material;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.commonx.reader.utils.DeviceUtils;
import com.baidu.zuowen.IBaseCallback;
import com.baidu.zuowen.R;
import com.baidu.zuowen.ZuowenApplication;
import com.baidu.zuowen.base.SlidingBackAcitivity;
import com.baidu.zuowen.common.lib.pulltorefresh.PullToRefreshBase;
import com.baidu.zuowen.common.lib.pulltorefresh.PullToRefreshListView;
import com.baidu.zuowen.ui.material.data.list.HotMaterialEntity;
import com.baidu.zuowen.ui.material.data.list.List;
import com.baidu.zuowen.ui.material.data.list.Main_tags;
import com.baidu.zuowen.ui.material.model.MaterialModel;
import com.baidu.zuowen.ui.plugin.ZuowenEvent;
import com.baidu.zuowen.utils.CommonUtils;
import com.baidu.zuowen.utils.MTJUtil;
import com.baidu.zuowen.widget.LoadingView;
import com.baidu.zuowen.widget.ToastInfo;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class MaterialListActivity extends SlidingBackAcitivity implements View.OnClickListener, IBaseCallback{
    
    private PullToRefreshListView    mPullRefreshListView;
    
    private ImageView                mImageViewTitle;
    
    private View                     mTitleBar;
    
    private View                     mEmptyView;
    private RelativeLayout           mError;
    
    private TextView                 mTitleTxt;
    
    private LoadingView              mLoadingView = null;
    
    private PopupWindow              mPopupWindow = null;
    
    private MaterialAdapter          mAdapter;
    
    private MaterialModel            mMaterialModel;
    
    /**
     * Page number the server last reported, set from getData().getPage() in onSuccess; load-more
     * asks for this plus one, so a reply reporting page 2 makes the next request ask for "3".
     */
    private int                      mPageNum = 1;
    
    // pull style: reload the first page or append the next page
    private final static int         PULLDOWN_TOREFRESH = 0;
    private final static int         PULLUP_TOLOADMORE = 1;
    
    /**
     * Set just before each request and read in onSuccess to choose replace or append; it holds
     * only the latest request's style, so each reply is applied with whatever style was set last.
     */
    private int                      pullStyle = PULLDOWN_TOREFRESH;
    
    // A load-more request awaits its reply, which ends the pull gesture.
    private boolean                  mLoadingMore = false;
    
    /**
     * Last successful reply; its has_more flag gates load-more, and while it is null onFail shows
     * the error page instead of the list.
     */
    private HotMaterialEntity mHotMaterialEntity;
    
    /**
     * Tags offered in the popup; initView replaces this list with the intent extra, which can
     * leave it null when the extra is absent, so TagsAdapter checks for null.
     */
    private ArrayList<Main_tags> tagsList = new ArrayList<Main_tags>();
    
    /**
     * Index into tagsList of the shown tag, taken from the intent and updated by popup clicks.
     */
    private int selectTagIndex = 0;
    
    /**
     * Captured once when the activity object is built and sent as "opents" on every request, so
     * every page of this screen carries the same timestamp.
     */
    private long currentTs = System.currentTimeMillis();
    
    @Override
    protected int getLayoutById() {
        return R.layout.activity_list_material;
    }
    
    @Override
    protected void initView() {
        
        mEmptyView = View.inflate(this, R.layout.layout_empty_view, null);
        
        mTitleBar = findViewById(R.id.layout_listmaterial_titlebar);
        mTitleBar.findViewById(R.id.imgview_titlebar_back).setOnClickListener(this);
        mTitleBar.findViewById(R.id.imgview_titlebar_back).setVisibility(View.VISIBLE);
        mImageViewTitle = (ImageView)mTitleBar.findViewById(R.id.imgview_titlebar_title);
        mTitleTxt = (TextView)mTitleBar.findViewById(R.id.textview_titlebar_title);
        // Default title; because requests read the tag from this text, the default also becomes
        // the requested tag when the extras below are unusable.
        mTitleTxt.setText("热门素材");
        mTitleTxt.setOnClickListener(this);
        mImageViewTitle.setOnClickListener(this);
        
        // A missing extra, null list or out-of-range index throws here; the exception is
        // swallowed, leaving the default title and whatever index was read.
        try
        {
        	selectTagIndex = getIntent().getIntExtra("material_tag_index", 0);
        	tagsList = (ArrayList<Main_tags>)getIntent().getSerializableExtra("material_tag");
        	mTitleTxt.setText(tagsList.get(selectTagIndex).tag_name);
        }catch(Exception e){}
        
        mLoadingView = (LoadingView)findViewById(R.id.loadingview_listmaterial);
        mError = (RelativeLayout)findViewById(R.id.relativelayout_listmaterial_error);
        
        if(mError != null)
        {
        	mError.setOnClickListener(this);
        	
        	final TextView mEmptyTextView = (TextView)mError.findViewById(R.id.empty_view_divider_id);
        	final Button mEmptyRefresh = (Button)mError.findViewById(R.id.empty_view_refresh_id);
        	// Retry resets the tip text, shows the spinner and reloads page 1.
        	mEmptyRefresh.setOnClickListener(new TextView.OnClickListener()
        	{
        		@Override
        		public void onClick(View v)
        		{
        			mEmptyTextView.setText(CommonUtils.getErrorTipStr());
        			showLoadingView();
        			pullDownToRefresh();
        		}
        		
        	});
        	
        	final TextView mEmptySet = (TextView)mError.findViewById(R.id.empty_view_setting_network_id);
        	mEmptySet.setOnClickListener(new TextView.OnClickListener()
        	{
        		@Override
        		public void onClick(View v)
        		{
    				// Opens the system Settings screen so the user can fix connectivity.
    				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
    				startActivity(intent);
        		}
        		
        	});
        }
        
        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.listview_listmaterial);
        mPullRefreshListView.setEmptyView(mEmptyView);
        // Reaching the last row calls the same load-more path as a pull-up, so it shares the
        // mLoadingMore and has_more guards.
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				pullUpToLoadMore();
			}
		});
        
        // A blank 21dp header adds top spacing above the first row; row clicks are bound in
        // MaterialAdapter with its own positions, so this header does not shift them.
        TextView headerView = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2pxForInt(this, 21));
        headerView.setLayoutParams(params);
        mPullRefreshListView.getRefreshableView().addHeaderView(headerView);
        
        setCommon();
        
        mAdapter = new MaterialAdapter();
        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
        
        // The model gets this activity as its callback; the spinner is shown before the first
        // page-1 request.
        mMaterialModel = new MaterialModel(this);
        showLoadingView();
        pullDownToRefresh();
        // ZuowenEvent posts reach onEventMainThread while the screen lives.
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onDestroy() {
        // Balances the register in initView so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    private void setCommon() {
        // BOTH enables the pull-down header and the pull-up footer; the start-side proxy gets
        // refresh labels and the end-side proxy load labels, with empty last-updated text.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ReloadListener reloadListener = new ReloadListener();
        
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");
        mPullRefreshListView.setOnRefreshListener(reloadListener);
    }
    
    /**
     * Routes both pull gestures to the same request methods the buttons and last-row listener use.
     */
    private class ReloadListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pullDownToRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            pullUpToLoadMore();
        }

    }
    
    public void pullDownToRefresh()
    {
        // Always asks for page 1; it does not check mLoadingMore, so it can run while a load-more
        // reply is pending.
        pullStyle = PULLDOWN_TOREFRESH;
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("page", "1");
        paramHashMap.put("tag", mTitleTxt.getText().toString());
        paramHashMap.put("opents", currentTs + "");
        mMaterialModel.getDataFromServerByType(0, paramHashMap);
    }
    
    public void pullUpToLoadMore()
    {
        // onLastItemVisible and pull-up can both fire for one scroll; this flag keeps a second
        // page request from going out before the first reply clears it in onSuccess or onFail.
        if(mLoadingMore)
        {
            return;
        }
        // Before any successful reply mHotMaterialEntity is null, so load-more falls to the
        // last-page toast branch.
        if(mHotMaterialEntity != null && mHotMaterialEntity.getData() != null
                && mHotMaterialEntity.getData().getHas_more())
        {
            pullStyle = PULLUP_TOLOADMORE;
            HashMap<String, String> paramHashMap = new HashMap<String, String>();

            paramHashMap.put("page", mPageNum + 1 + "");
            paramHashMap.put("tag", mTitleTxt.getText().toString());
            paramHashMap.put("opents", currentTs + "");
            mLoadingMore = true;
            mMaterialModel.getDataFromServerByType(0, paramHashMap);
        }
        else
        {
        	// No request is sent here, so onRefreshComplete must be called now to end the pull
        	// gesture that no reply will end.
        	ToastInfo toast = ToastInfo.getInstance(ZuowenApplication.instance());
    		toast.setView(LayoutInflater.from(ZuowenApplication.instance()), R.drawable.prompt_warn,
    				"已经是最后一页了");
    		toast.show(Toast.LENGTH_SHORT);
        	if(mPullRefreshListView != null)
        	{
        		mPullRefreshListView.onRefreshComplete();
        	}
        }
    }
    
    /**
     * Same visible result as hideLoadingShowError; used for the event-driven error code.
     */
    private void showError()
	{
    	mError.setVisibility(View.VISIBLE);
    	hideLoadingView();
	}
    
    private void hideLoadingView()
    {
    	mLoadingView.setVisibility(View.GONE);
		 mLoadingView.stopLoading();
    }
    
    private void showLoadingView()
    {
    	mLoadingView.setVisibility(View.VISIBLE);
    	mLoadingView.startLoading();
    	mError.setVisibility(View.GONE);
    }
    
    private void hideLoadingShowError()
    {
    	mError.setVisibility(View.VISIBLE);
    	mLoadingView.setVisibility(View.GONE);
		 mLoadingView.stopLoading();
    }
    
    public void onEventMainThread(ZuowenEvent event)
    {
    	// Code 0 shows the spinner, 1 hides it, 2 shows the error panel; other codes are ignored.
    	switch (event.getEvent()) {
			case 0 :
				showLoadingView();
				break;
			case 1 :
				hideLoadingView();
				break;
			case 2 :
				showError();
				break;
			default :
				break;
		}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgview_titlebar_back:
            finish();
            break;
        case R.id.textview_titlebar_title:
        case R.id.imgview_titlebar_title:
        	MTJUtil.MTJClick("material_hot_list_change_v6");
            // Opens the tag popup only when none is showing, so repeated taps during the open do
            // not stack popups.
            if (mPopupWindow == null || !mPopupWindow.isShowing()) {
                startAnimation(true);
            }
            break;
        default:
            break;
        }
    }
    
    private void startAnimation(final boolean isOpen) {
        // Turns the arrow 0→180 degrees to open and 180→0 to close about its centre over 300 ms;
        // fillAfter keeps the final angle after the animation ends.
        RotateAnimation animation = new RotateAnimation(isOpen ? 0 : 180, isOpen ? 180 : 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        mImageViewTitle.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            
            public void onAnimationStart(Animation animation) {
                
            }
            
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            public void onAnimationEnd(Animation animation) {
                // the tag list opens once the arrow has turned
                if (isOpen) {
                    showPopupWindow();
                }
            }
            
        });
        
    }
    
    private void showPopupWindow() {
        
        // Dismissing the old window fires its dismiss listener, which starts a closing rotation.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        View view = LayoutInflater.from(ZuowenApplication.instance()).inflate(
                R.layout.popwindow_layout_select_filter, null);
        ListView listView = (ListView)view.findViewById(R.id.listview_popwindow_firstlevel);
        listView.setAdapter(new TagsAdapter());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Dismissal triggers onDismiss, which turns the arrow back.
					mPopupWindow.dismiss();
					selectTagIndex = position;
					// The title must change before pullDownToRefresh, because that method reads
					// the tag from the title text; example: picking row 2 sends
					// tagsList.get(2).tag_name as "tag" with page "1".
					mTitleTxt.setText(tagsList.get(position).tag_name);
					showLoadingView();
		            pullDownToRefresh();
				}
			});
        
        // Taps on the dimmed area around the list reach the root view and close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        
        // The window is built focusable and fills the screen below the title bar; the transparent
        // background drawable lets it dismiss on outside touches and the back key.
        mPopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(
                ZuowenApplication.instance().getResources().getColor(R.color.color_00000000));
        view.setBackgroundColor(ZuowenApplication.instance().getResources().getColor(R.color.color_55000000));
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAsDropDown(mTitleBar);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                startAnimation(false);
                
            }
        });
    }

    @Override
    public void onSuccess(int statusCode, Object result) {
        // Cleared first so load-more works again whatever the reply holds.
        mLoadingMore = false;
        // Replies that are not a HotMaterialEntity with data change no rows and leave the spinner
        // as it was; only the pull gesture is completed below.
        if(result instanceof HotMaterialEntity && ((HotMaterialEntity)result).getData() != null)
        {
        	mHotMaterialEntity = (HotMaterialEntity)result;
        	java.util.List<List> list = mHotMaterialEntity.getData().getList();
        	mAdapter.setData(list, pullStyle);
        	// The page number comes from the reply rather than being counted locally, so the next
        	// load-more follows what the server reports.
        	mPageNum = mHotMaterialEntity.getData().getPage();
        	if(list != null && list.size() > 0 && pullStyle == PULLUP_TOLOADMORE)
        	{
        		// After appending, the list scrolls 80 px over 200 ms so the new rows come into
        		// view.
        		mPullRefreshListView.getRefreshableView().smoothScrollBy(80, 200);
        	}
            hideLoadingView();
        }
        
        if(mPullRefreshListView != null)
        {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onFail(int taskType, int statusCode, Object result) {
        // Cleared so a later scroll can retry the failed page.
        mLoadingMore = false;
        if(result != null)
        {
        	ToastInfo toast = ToastInfo.getInstance(ZuowenApplication.instance());
    		toast.setView(LayoutInflater.from(ZuowenApplication.instance()), R.drawable.prompt_error,
    				result.toString());
    		toast.show(Toast.LENGTH_SHORT);
        }
        
        //判断ListView是否有数据来决定显示列表还是error页面
        if(mAdapter == null || mAdapter.getCount() == 0 || mHotMaterialEntity == null)
        {
        	hideLoadingShowError();
        }
        else
        {
        	hideLoadingView();
        }
        
        if(mPullRefreshListView != null)
        {
            mPullRefreshListView.onRefreshComplete();
        }
    }
    
    
    /**
     * Owns the row list; setData replaces it for page-1 replies and appends for load-more replies.
     */
    class MaterialAdapter extends BaseAdapter
    {
    	private ArrayList<List> list = new ArrayList<List>();
    	
		@Override
		public int getCount()
		{
			return list.size();
		}
		
		public void setData(java.util.List<List> temp, int pullStyle)
		{
			// A null list leaves the rows untouched and sends no notify; an empty list on refresh
			// clears every row.
			if(temp != null)
			{
				if(pullStyle == PULLDOWN_TOREFRESH)
				{
					list.clear();
					list.addAll(temp);
				}
				else if(pullStyle == PULLUP_TOLOADMORE)
				{
					list.addAll(temp);
				}
			
				notifyDataSetChanged();
			}
		}

		@Override
		public Object getItem(int position)
		{
			// Positions past the end return null, which the row click listener then dereferences.
			return position < list.size() ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ZuowenApplication.instance()).inflate(R.layout.list_item_material, null);
				holder.titleTextView = (TextView)convertView.findViewById(R.id.textview_materiallist_title);
				holder.collectNum = (TextView)convertView.findViewById(R.id.textview_materiallist_collectnum);
				holder.content = (TextView)convertView.findViewById(R.id.textview_materiallist_content);
				holder.tags = (TextView)convertView.findViewById(R.id.textview_materiallist_tags);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// The row is read without a bounds check; position comes from the list view and so
			// stays under getCount.
			List entity = list.get(position);
			holder.titleTextView.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
			holder.collectNum.setText(entity.fav_count + "人收藏");
			holder.content.setText(entity.content == null ? "" : entity.content);
			// tagString must hold each tag followed by List.Separator in order, because spans are
			// placed by summing those lengths; with tags "ab" and "cde" and a separator of length
			// s, spans cover [0,2+s) and [2+s,5+2s), and a shorter tagString makes setSpan throw.
			SpannableString sp = new SpannableString(entity.tagString);
			int startIndex = 0;
			for(int i = 0; i < entity.tags.size(); i++)
			{
				final String clickString = entity.tags.get(i) + List.Separator;
				
				sp.setSpan(new NoLineClickSpan(clickString, 0xff999999)
				{
					@Override
					public void onClick(View widget)
					{
						
					}
					
				}, startIndex, startIndex + clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				startIndex = startIndex + clickString.length();
			}
			
			// LinkMovementMethod lets the click spans receive touches inside the TextView.
			holder.tags.setMovementMethod (LinkMovementMethod.getInstance());
			
			holder.tags.setText(sp);
			
			holder.tags.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tag_label), null, null, null);
			holder.tags.setCompoundDrawablePadding(15);
			
			// Each holder keeps one listener; updating holder.position on every bind makes a
			// recycled row open the entry it now shows.
			convertView.setOnClickListener(holder.listener);
			holder.position = position;
			return convertView;
		}
		
		class ViewHolder
		{
			TextView collectNum;
			TextView content;
			TextView titleTextView;
			TextView tags;
			int position;
			
			/**
			 * Looks up the entry at click time through mAdapter and passes its id as the "id"
			 * extra to the detail screen.
			 */
			View.OnClickListener listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view) 
				{
					MTJUtil.MTJClick("material_hot_list_click_v6");
					List listEntity = (List) mAdapter.getItem(position);
					
					Intent intent = new Intent(MaterialListActivity.this, MaterialDetailActivity.class);
					intent.putExtra("id", listEntity.id);
					startActivity(intent);
				}
			};
		}
    	
    }
    
    /**
     * Reads the activity's tagsList live on every call, so the popup shows whatever list the field
     * holds when it is opened.
     */
    class TagsAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return tagsList != null ? tagsList.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return tagsList != null ? tagsList.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.listitem_location_stage, null);
				holder = new ViewHolder();
				holder.mTextView = (TextView)convertView.findViewById(R.id.textview_location_stage_text);
				holder.mTextView.setGravity(Gravity.CENTER);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			Main_tags tag = tagsList.get(position);
			holder.mTextView.setText(tag.tag_name != null ? tag.tag_name : "");
			// Padding is zeroed on every bind so each tag row lays out the same, recycled or new.
			convertView.setPadding(0, 0, 0, 0);
			
			return convertView;
		}
		
		class ViewHolder
		{
			TextView mTextView;
		}
		
	}
}
