/*
 * Settings screen whose views are injected by ButterKnife in onCreate and whose taps all reach one
 * annotated method that dispatches on view id. The password-change and logout entries are hidden
 * when no user is logged in, and password change checks login again on tap. The other entries open
 * the feedback or about pages, clear the image loader's disk cache, or ask for confirmation before
 * sending an exit broadcast and finishing.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.util.CommonTipDialog;
import com.welretra.hjqs.util.LoginLogoutAction;

import java.io.File;

/**
 * 设置界面
 */
public class SetActivity extends BaseActivity {

	
	@BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;

	@BindView(R.id.ll_feedback)
    LinearLayout ll_feedback;
	@BindView(R.id.ll_changepw)
    LinearLayout ll_changepw;
	@BindView(R.id.ll_update)
    LinearLayout ll_update;
	@BindView(R.id.tv_cleancache)
    TextView tv_cleancache;
	@BindView(R.id.tv_logout)
    TextView tv_logout;
	@BindView(R.id.tv_exit)
    TextView tv_exit;
	
	/**
	 * Created in onCreate and handed to the logout dialog.
	 */
	private HttpHelper mHttpHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// Must follow setContentView so the annotated fields resolve against the inflated layout,
		// and must precede initTopBar, which uses them.
		ButterKnife.bind(this);
		mContext = this;
		mHttpHelper = new HttpHelper(this);

		initTopBar();
		
		// 若未登录，隐藏“修改密码”和“退出当前账户”
		if (!LoginLogoutAction.isLoginSuccess()) {
			ll_changepw.setVisibility(View.GONE);
			tv_logout.setVisibility(View.GONE);
		}
	}

	/**
	 * All seven ids listed here are routed to this single method; an id handled in the switch but
	 * missing from this list would never be delivered.
	 */
	@OnClick({  // 将事件绑定到控件上
        R.id.ll_back,R.id.ll_feedback,R.id.ll_changepw,R.id.ll_update,R.id.tv_cleancache,
        R.id.tv_logout,R.id.tv_exit,})
    public void OnClick(View v) { 
        switch (v.getId()) {
	        case R.id.ll_back:  // 返回键
	            finish();
	            break;
			case R.id.ll_feedback:  // 进入意见反馈页
				Intent intent = new Intent(mContext, FeedbackActivity.class);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.ll_changepw: //修改密码  --》 判断是否登录
				// Checked again at tap time because visibility is set only once in onCreate; a
				// logged-out user gets the login dialog instead.
				if (!LoginLogoutAction.isLoginSuccess()) {
					LoginLogoutAction.showLoginDialog(mContext);
				} else {
					Intent it2 = new Intent(mContext, RegActivity.class);
				 	it2.putExtra("TAG", 5);
					it2.putExtra("isChangePwd", true);
					mContext.startActivity(it2);
					((Activity)mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				break;
			case R.id.ll_update:		// 更新版本
				Intent intent3 = new Intent(mContext, AboutUsActivity.class);
				mContext.startActivity(intent3);
				((Activity)mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.tv_cleancache:
				clearImageFile();
				Toast.makeText(mContext, mContext.getString(R.string.clean), Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_logout:	// 退出当前账户 
				LoginLogoutAction.showLogoutDialog(mContext, mHttpHelper);
				break;
			case R.id.tv_exit:	// 退出应用
				exitDialog();
				break;
				
		}
	}
	private void clearImageFile() {
		// Clears only the image loader's disk cache; its memory cache is left as it is.
		ImageLoader.getInstance().clearDiskCache();
	}
	
	/**
	 * Recurses into directories and deletes the files inside them, but never deletes a directory
	 * itself, so a tree keeps its empty folders.
	 */
	public void deleteFile(File file) {
		   if (file.exists()) {//判断文件是否存在
		       if (file.isFile()) {//判断是否是文件
		           file.delete();//删除文件
		       } else if (file.isDirectory()) {//否则如果它是一个目录
		           File[] files = file.listFiles();//声明目录下所有的文件 files[]
		           for (int i = 0;i < files.length;i ++) {//遍历目录下所有的文件
		               deleteFile(files[i]);//把每个文件用这个方法进行迭代
		           }
		       }
		   } 
		}
	
	
	
	
	private void exitDialog(){
		final CommonTipDialog dialog = new CommonTipDialog(mContext);
		dialog.setFirstLineContent(mContext.getString(R.string.exitTips));
		dialog.setNegativeBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        // This action string is the only link to the receivers that handle it, so it must
		        // match their intent filters; only this screen is finished here.
		        intent.setAction("com.welretra.hjqs.permission.SetActivity");
		        sendBroadcast(intent);
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
	
	/** 初始化顶部栏 */
	private void initTopBar() {
		tv_top_title.setText(R.string.set);
		ll_back.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Fixed page name matching onResume so each page start has a matching end.
		StatService.onPageEnd(mContext, "设置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(mContext, "设置");
	}

}
