/*
 * Base for the app's fragments, with helpers to start activities, cancel a background task and
 * release the drawables a view holds, the last matching BaseActivity.destroyView. The overridden
 * startActivity launches through the static mContext cast to an Activity and applies the same
 * transition animation as BaseActivity, so mContext must hold an Activity before it is called.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.PublicAsyncTask;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected static Context mContext = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }

    }

    public void turnToActivity(Class<?> clazz) {
        // Calls the host activity's startActivity rather than this fragment's override, so any
        // animation comes from the activity, for example one that is a BaseActivity.
        getActivity().startActivity(new Intent(getActivity(), clazz));
    }

    protected void cancelTask(PublicAsyncTask asyncTask) {
        // A null task is ignored, and the caller's reference is left unchanged.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    protected void destroyView(View root) {
        if (root != null) {
            try {
                Drawable d = root.getBackground();
                if (d != null) {
                    d.setCallback(null);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        root.setBackgroundDrawable(null);
                    } else {
                        root.setBackground(null);
                    }
                    root.setBackgroundResource(0);
                }
                if (root instanceof ImageView) {
                    Drawable drawable = ((ImageView) root).getDrawable();
                    if (drawable != null) {
                        drawable.setCallback(null);
                        ((ImageView) root).setImageDrawable(null);
                        ((ImageView) root).setImageResource(0);
                    }
                }
                root.destroyDrawingCache();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.go_activity_anim, R.anim.return_activity_anim);
    }

}
