/*
 * Hosts a ChatFragment for one conversation inside a title bar and two order-status bars. The
 * partner id, chat type and optional doctor details come from the launching intent, and all of its
 * extras are forwarded to the fragment. The fragment's name listener then sets the title and
 * switches between the countdown bar and the finished bar. A static reference exposes the live
 * instance and is cleared only by that instance. A new intent for a different partner restarts the
 * screen, and back from a lone activity reopens the main screen.
 */
package com.velrezo.message.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.util.EasyUtils;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.R;
import com.velrezo.message.entity.DoctorAdviceEntity;
import com.velrezo.message.runtimepermissions.PermissionsManager;

public class NewChatActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only when it still points to this instance. A newer
     * instance therefore keeps its reference after an older one is destroyed.
     */
    public static NewChatActivity activityInstance;
    protected InputMethodManager inputManager;
    private ChatFragment chatFragment;
    public String toChatUsername;
    public int chatType;
    private TitleView titleView;
    private TextView timeTv;
    private ConstraintLayout cslOrderChatting;
    private ConstraintLayout cslOrderHaveFinished;
    private DoctorAdviceEntity.RecordsBean recordsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        titleView = findViewById(R.id.titleView);
        timeTv = findViewById(R.id.time_tv);
        cslOrderChatting = findViewById(R.id.cls_order_chatting);
        cslOrderHaveFinished = findViewById(R.id.cls_order_have_finished);
        titleView.setOnClickListener(v -> {
            chatFragment.back();
            chatFragment.onBackPressed();
        });
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_USERID);
        // Defaults to 2 when the extra is absent. Only the value 1 takes the branch below.
        chatType = getIntent().getIntExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_CHATTYPE, 2);
        // For chat type 1 both order bars start hidden. A serialized record's doctor name wins
        // over a plain doctor-name extra, and with neither present the title is left unchanged.
        if (chatType==1){
            cslOrderChatting.setVisibility(View.GONE);
            cslOrderHaveFinished.setVisibility(View.GONE);
            if (getIntent().hasExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_RECORD_BEAN)){
                recordsBean= (DoctorAdviceEntity.RecordsBean) getIntent().getSerializableExtra(
                    Constants.KEY_JUMP_CHAT_ACTIVITY_RECORD_BEAN);
                titleView.setTitleText(recordsBean.getDoctorName());
            }else if (getIntent().hasExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_DOCTOR_NAME)){
                titleView.setTitleText(getIntent().getStringExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_DOCTOR_NAME));
            }
        }
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());

        // The fragment reports the title, a time in seconds and a flag. When the flag is 1, the
        // countdown bar shows the time formatted by DateUtil.secToTime and the finished bar is
        // hidden. Any other flag value shows the finished bar instead.
        chatFragment.setNameLiseter((title, time, visible) -> {
            titleView.setTitleText(title);
            if (visible == 1) {
                //显示倒计时
                cslOrderChatting.setVisibility(View.VISIBLE);
                timeTv.setText(DateUtil.secToTime(time));
                cslOrderHaveFinished.setVisibility(View.GONE);
            } else {
                cslOrderChatting.setVisibility(View.GONE);
                cslOrderHaveFinished.setVisibility(View.VISIBLE);
            }


        });

        // The fragment is created before the listener is attached, and it is added to the
        // container only after its arguments and listener are set.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the EaseUI notifier each time the chat becomes visible again.
        EaseUI.getInstance().getNotifier().reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_USERID);
        // The same partner id goes to the default handling. A different id finishes this screen
        // and relaunches it with the new intent, so one instance never shows two conversations.
        // toChatUsername is the receiver here, so a null username simply counts as different.
        if (toChatUsername.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment always handles back first. When this is the only activity in its task, the
        // main screen is also started in a new task through the implicit action restricted to this
        // app's package.
        chatFragment.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
            Intent intent = new Intent();
            intent.setPackage(BaseApp.getContext().getPackageName());
            intent.setAction(Constants.MAIN_ACTIVITY_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        // Permission results go straight to PermissionsManager, which notifies the callbacks
        // registered with it.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
