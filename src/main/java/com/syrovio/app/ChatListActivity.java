/*
 * Lists the stored chat users in a swipe-menu list and opens a chat room when an item is tapped.
 * onCreate shows the list only for a logged-in user and finishes otherwise. A swipe-menu action
 * removes the user at that position from AppStorage and redraws the list. refreshList runs on
 * every resume and after each removal. It toggles the empty-state view by whether any chat users
 * remain, then notifies the adapter.
 */
package com.syrovio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syrovio.app.adapter.ChatListAdapter;
import com.syrovio.app.bean.MyChatUser;
import com.syrovio.app.handler.AppStorage;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class ChatListActivity extends BaseActivity implements View.OnClickListener {
	ImageButton backButton;
	SwipeMenuListView listView;
	ChatListAdapter adapter;
	private RelativeLayout emptyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		
		// Without a logged-in user the views are never set up.
		if( !AppStorage.isLoggedIn()) {
			finish();
		} else {
			initViews();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses emptyView and adapter, so it depends on initViews having run.
		refreshList();
	}
	
	public void initViews() {
		backButton = (ImageButton) findViewById(R.id.chatlist_back);
		backButton.setOnClickListener(this);

		 listView = (SwipeMenuListView) findViewById(R.id.my_chatview_lab);
		 // The adapter gets the chat-user list that AppStorage returns at this point.
		 adapter = new ChatListAdapter(this, AppStorage.getChatUsers());
		 listView.setAdapter(adapter);
		 listView.setCacheColorHint(Color.TRANSPARENT);
		 emptyView = (RelativeLayout)findViewById(R.id.chatlist_nomsg);
		 
		 ChatListMenuCreator creator = new ChatListMenuCreator(this);
		 listView.setMenuCreator(creator);

		 listView.setOnMenuItemClickListener(new MenuListener());
		 ItemListener itemListener = new ItemListener(this);
		 listView.setOnItemClickListener(itemListener);
		 listView.setOnItemLongClickListener(itemListener);
		
		 refreshList();
		
	}
	
	public void refreshList() {
		 // The empty-state view is shown only when no chat users remain.
		 if (AppStorage.getChatUsers().size()!=0){
             emptyView.setVisibility(View.INVISIBLE);
         }else{
             emptyView.setVisibility(View.VISIBLE);
         }
		 adapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatlist_back:
			goBack();
			break;
		default:
			break;
		}

	}

	class ItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
		int position;
		Activity activity;

		public ItemListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Looks the user up by list position in AppStorage, so the adapter's order must match
			// that list.
			MyChatUser user = AppStorage.getChatUsers().get(position);
			Intent intent=new Intent(activity, ChatRoomActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle b=new Bundle();
			b.putInt("userId", user.getId());
			b.putString("userName", user.getName());
			b.putString("icon", user.getIcon());
			intent.putExtras(b);
			activity.startActivity(intent);

		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// Returning false leaves long presses unhandled.
			return false;
		}
	}

    class MenuListener implements SwipeMenuListView.OnMenuItemClickListener {

        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            // index : not used now
            AppStorage.removeChatUser(position);
            refreshList();
        }
    }

}
