package com.welretra.hjqs.activity;

import android.support.v4.app.Fragment;

/**
 * 我的任务：任务管理（MyTasksActivity 的标签页内容）
 */
public class TaskManageFragment extends Fragment {
}
