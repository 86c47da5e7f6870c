/*
 * Hosts NewTaskFragment and TaskManageFragment in a FragmentTabHost whose tab strip is hidden, so
 * the radio buttons are the visible way to switch. onCreate inflates the layout once and passes
 * that view to each init step. The radio fields must be looked up before bindRadioListeners uses
 * them. The first tab is shown at start.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.core.AppInitializer;

// 我的任务
public class MyTasksActivity extends BaseActivity {

    FragmentTabHost tabHost;
    private RadioButton newTaskRadio;
    private RadioButton manageTaskRadio;

    private LinearLayout backLayout;
    private TextView titleView;

    //new Task
    private final int newTaskTabIndex = 0;
    /**
     * These indices follow the addTab order in initTabs: newTask is 0 and taskManage is 1.
     */
    private final int taskManageTabIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = AppInitializer.getInstance().inflate(this, R.layout.activity_my_tasks,
                AppInitializer.STYLE_DEFAULT);
        setContentView(contentView);
        context = this;
        initTitle(contentView);
        initTabs(contentView);
        initRadioButtons(contentView);
        bindRadioListeners();

    }

    // 设置现实的布局
    protected void initTitle(View contentView) {
        backLayout = (LinearLayout) contentView.findViewById(R.id.ll_back);
        titleView = (TextView) contentView.findViewById(R.id.tv_top_title);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new TaskBackClickListener(this));
        titleView.setText(R.string.my_task_title);
    }

    private void initTabs(View contentView) {
        tabHost = (FragmentTabHost) contentView.findViewById(android.R.id.tabhost);
        // setup must run before addTab. realtabcontent is the container that holds the chosen
        // fragment.
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        // With the tab widget gone, the indicator labels below are never shown.
        tabHost.getTabWidget().setVisibility(View.GONE);

        tabHost.addTab(tabHost.newTabSpec("newTask").setIndicator(""),
                NewTaskFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("taskManage").setIndicator("taskManage"),
                TaskManageFragment.class, null);
        tabHost.setCurrentTab(0);
    }

    private void initRadioButtons(View contentView) {
        newTaskRadio = (RadioButton) contentView.findViewById(R.id.rdo_new_task);
        manageTaskRadio = (RadioButton) contentView.findViewById(R.id.rdo_task_manage);
    }

    private void bindRadioListeners() {
        newTaskRadio.setOnCheckedChangeListener(new NewTaskCheckedListener(this));
        manageTaskRadio.setOnCheckedChangeListener(new ManageCheckedListener(this));
    }
}
