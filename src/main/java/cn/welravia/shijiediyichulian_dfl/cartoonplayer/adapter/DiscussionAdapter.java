/*
 * Binds a list of chat entries to list rows, each showing the entry's nickname, its text and its
 * creation time as a formatted date. Rows are reused through a holder kept in the view's tag, and
 * both data methods change the held list and then call notifyDataSetChanged so the list view
 * redraws.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChatBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class DiscussionAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<ChatBean> mChatList;
	
	private LayoutInflater mInflater = null;
	
	public DiscussionAdapter(Context context,List<ChatBean> list){
		mContext = context;
		mChatList = list;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setLoadMoreData(List<ChatBean> list){
		if(list !=null && mChatList !=null){
			mChatList.addAll(list);
		}
		notifyDataSetChanged();
	}
	/**
	 * Clears the held list, which is the list object passed in earlier, then adopts the new one;
	 * with null input the adapter keeps the now-empty old list.
	 */
	public void setRefreshMoreData(List<ChatBean> list){
		if(mChatList !=null){
			mChatList.clear();
		}
		if(list!=null){
			mChatList=list;
		}
		notifyDataSetChanged();
		
	}
	@Override
	public int getCount() {
		// Returns 0 while no list is held.
		int i=0;
		if(mChatList!=null){
			i=mChatList.size();
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return mChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_discussion_item,null);
			holder.author = (TextView)view.findViewById(R.id.author);
			holder.comment = (TextView)view.findViewById(R.id.comment);
			holder.data = (TextView)view.findViewById(R.id.data);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		if(holder != null){
			holder.author.setText(mChatList.get(position).nickname);
			holder.comment.setText(mChatList.get(position).text);
			// create_time is in seconds, and multiplying by 1000L gives the milliseconds the
			// formatter expects, e.g. 90 becomes 90000.
			Long time =mChatList.get(position).create_time*1000L;
			  SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			holder.data.setText(sdf.format(time));
		}
		return view;
	}

	class ViewHolder{
		TextView author;
		TextView comment;
		TextView data;
	}
}
