/*
 * Shows one message type as a paged list. The type taken from the intent picks the title, is given
 * to the adapter and goes with every request. Pulling down asks the presenter for a refresh and
 * pulling up for more; both callbacks stop the spinners before showing the list or a toast.
 * Tapping a booking opens its detail by order number, and any other item opens the friend request
 * of its doctor id.
 */
package com.velrezo.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.R;
import com.velrezo.message.adapter.MessageAdapter;
import com.velrezo.message.contract.MessageListContract;
import com.velrezo.message.entity.MessageDetailEntity;
import com.velrezo.message.presenter.MessageListPresenter;

import java.util.List;

/**
 * The user's messages of one type (1 bookings, 3 inquiries, 4 system messages), paged. A booking
 * opens its detail, a friend request the request.
 */
public class MessageListActivity extends BaseActivity implements MessageListContract.View, CommonItemClick {

    private int type;
    private SmartRefreshLayout refreshLayout;
    private MessageAdapter messageAdapter;
    private MessageListPresenter messageListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // A missing extra falls back to 1.
        type = getIntent().getIntExtra("key_message_type", 1);
        TitleView titleView = findViewById(R.id.titleView);
        // The type minus one indexes the string array, so the array needs an entry for every type
        // sent; type 1 picks the first title.
        titleView.setTitleText(getResources().getStringArray(R.array.message_types)[type - 1]);
        titleView.setLeftClickListener(v -> finish());
        messageAdapter = new MessageAdapter(type, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        messageListPresenter = new MessageListPresenter(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        // The first argument is 0 for a refresh and 1 for the next page.
        refreshLayout.setOnRefreshListener(layout -> messageListPresenter.getMessageList(0, type));
        refreshLayout.setOnLoadMoreListener(layout -> messageListPresenter.getMessageList(1, type));
        // The first load runs as a refresh, without the pull gesture.
        messageListPresenter.getMessageList(0, type);
    }

    @Override
    public void getMessageListSuccess(List<MessageDetailEntity> messageDetailEntities) {
        // Either gesture may have started the request, so both are finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        messageAdapter.setData(messageDetailEntities);
    }

    @Override
    public void getMessageListFail(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failure with an empty message ends without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void itemClick(int messageType, Object data) {
        // The adapter hands back a MessageDetailEntity as data; the cast fails for anything else.
        MessageDetailEntity entity = (MessageDetailEntity) data;
        if (messageType == Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_APPOINTMENT) {
            startActivity(new Intent(this, MsgDetailActivity.class).putExtra("order_num", entity.getOrderNum()));
        } else {
            startActivity(new Intent(this, NewFriendActivity.class).putExtra("key_doctor_id", entity.getDoctorId()));
        }
    }
}
