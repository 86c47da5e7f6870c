package com.welretra.hjqs.activity;

import android.support.v4.app.Fragment;

/**
 * 我的任务：新任务（MyTasksActivity 的标签页内容）
 */
public class NewTaskFragment extends Fragment {
}
