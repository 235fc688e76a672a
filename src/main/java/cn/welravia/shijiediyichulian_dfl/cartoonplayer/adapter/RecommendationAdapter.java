/*
 * Feeds a list view with recommended apps, one row per RecommendationListBean. getView reuses row
 * views through a ViewHolder kept in the view tag. It fills either a title-only row or a
 * title-plus-description row, loads the cover image with a local fallback, and sets a click
 * handler. The click records analytics and a behaviour request. Then, when the network is up, it
 * either launches the app if installed or opens its download URL. setData swaps the whole list and
 * asks the view to redraw.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.lib.widget.TextViewEllipse;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendationAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<RecommendationListBean> mRecommentList;
	private LayoutInflater mInflate;
	private BaseApplication mBaseApplication;
	private List<BehaviourBean> mBehaviorList;
	private BehaviourBean mBehaviourBean;
	private TextView mDescription;
	
	public RecommendationAdapter(Context context, List<RecommendationListBean> list) {
		super();
		mContext = context;
		mRecommentList = list;
		// Kept for Behavior.setRequest inside the click handler.
		mBaseApplication = BaseApplication.getInstance();
		mInflate = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Stores the given list reference as the new data source; notifyDataSetChanged makes the
	 * attached list view ask for rows again.
	 */
	public void setData(List<RecommendationListBean> list){
		mRecommentList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data has arrived.
		return mRecommentList == null ? 0:mRecommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its children looked up only when no recycled view is offered; the
		// holder is kept in the tag so later binds skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflate.inflate(R.layout.activity_recommendation_list_item, null);
			holder.title = (TextViewEllipse)convertView.findViewById(R.id.title);
			holder.mDesc = (TextViewEllipse)convertView.findViewById(R.id.mDesc);
			holder.mIcon = (NetworkedCacheableImageView1)convertView.findViewById(R.id.mIcon);
			holder.item = (RelativeLayout)convertView.findViewById(R.id.item);
			holder.mTitle = (TextView)convertView.findViewById(R.id.mTitle);
			holder.mDouble = (LinearLayout)convertView.findViewById(R.id.mDouble);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
			// Any non-null description, even an empty one, picks the two-line block; both branches
			// set both visibilities because a recycled row may still show the other layout.
			if(mRecommentList.get(pos).description != null){
				holder.title.setVisibility(View.GONE);
				holder.mDouble.setVisibility(View.VISIBLE);
				holder.mTitle.setText(mRecommentList.get(pos).appname);
				holder.mDesc.setText(mRecommentList.get(pos).description);
				holder.mDesc.setMaxLines(2);
			}else{
				holder.mDouble.setVisibility(View.GONE);
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(mRecommentList.get(pos).appname);
			}
			// A final local is needed so the anonymous listener can reach the holder.
			final ViewHolder temp = holder;
			holder.mIcon.loadImage(
					mRecommentList.get(pos).cover, false,false,
					new NetworkedCacheableImageView1.OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(CacheableBitmapDrawable result) {
							if(result != null ){
								temp.mIcon.setImageDrawable(result);
							}else{
								// The address field is used as a drawable resource id when no
								// image comes back.
								temp.mIcon.setImageResource(mRecommentList.get(pos).address);
							}
						}
					}, 3);
			
			// The listener is set on every bind so a recycled row acts on its current position,
			// not the one it was first made for.
			holder.item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The event is recorded before the network check, so it is logged even when
					// offline.
					MobclickAgent.onEvent(mContext, "tj12");
					/*发送行为请求*/
					Behavior.setRequest(mBaseApplication, "tj12", null, Utils.getVersion(mContext),
										null, null, null, null);
					
					if(!NetworkUtils.isNetworkAvailable(mContext)){
						Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
					}else{
						// A null result from isInstall is treated as not installed and sends the
						// user to the download URL; otherwise the package is launched by name.
						if (Utils.isInstall(mContext, mRecommentList.get(pos).packname) == null) {
							Log.i("devlog", "not installed");
							Utils.browseToDownLoad(mContext, mRecommentList.get(pos).url);
						} else {
							Log.i("devlog", "is installed");
							Utils.launchApplication(mContext, mRecommentList.get(pos).packname);
						}
					}
				}
			});
		return convertView;
	}
	/**
	 * Holds the row's child views so a recycled row can be rebound without searching its layout
	 * again.
	 */
	class ViewHolder{
		TextViewEllipse title;
		TextViewEllipse mDesc;
		NetworkedCacheableImageView1 mIcon;
		RelativeLayout item;
		TextView mTitle;
		LinearLayout mDouble;
	}
}
