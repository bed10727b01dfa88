/*
 * Hosts five tab fragments in main_container under a RadioGroup. A checked button's position among
 * the group's children picks a title, and that title is the fragment's tag. Tabs are added once
 * and from then on only hidden and shown, so each keeps its state while another tab is showing.
 */
package com.velreZo.patient.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velreZo.patient.DefaultFragment;
import com.velreZo.patient.R;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.health.ui.HealthFragment;
import com.velrezo.home.ui.HomeFragment;
import com.velrezo.message.ui.MessageFragment;
import com.velrezo.polularscience.ui.PolularScienceFragment;
import com.velrezo.user.ui.UserCenterFragment;

/**
 * The app's main screen: home, health, articles, messages and me, one tab each.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Order must match the RadioGroup's child order and the cases of newTab; each title is also a
     * fragment tag, so titles must stay distinct.
     */
    private static final String[] TITLES = {"首页", "健康", "科普", "消息", "我的"};
    private RadioGroup tabs;
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.main_tabs);
        // The listener is set before check() so that checking home runs onCheckedChanged and adds
        // the first tab.
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.main_tab_home);
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new HealthFragment();
            case 2:
                return new PolularScienceFragment();
            case 3:
                return new MessageFragment();
            case 4:
                return new UserCenterFragment();
            default:
                return DefaultFragment.getDefault(TITLES[index]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOfChild counts direct children only, so a button nested deeper in the layout gives
        // -1 here.
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides whichever tab was showing; on the first call current is null and nothing is
        // hidden.
        if (current != null) {
            transaction.hide(current);
        }
        // Looks up by tag so an added tab is reused: checking health, then home, then health shows
        // the same HealthFragment added on the first check.
        current = manager.findFragmentByTag(TITLES[index]);
        if (current == null) {
            current = newTab(index);
            transaction.add(R.id.main_container, current, TITLES[index]);
        } else {
            transaction.show(current);
        }
        // RadioGroup.check() reports the change twice: done at once, the second call finds the tab it added
        transaction.commitNow();
    }
}
