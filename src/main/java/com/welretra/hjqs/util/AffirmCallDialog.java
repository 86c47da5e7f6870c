/*
 * Shows a themed confirmation dialog for dialling a phone number. The constructor inflates the
 * layout, fills the text view with the number and wires both buttons to onClick. Pressing call
 * opens the system dialer prefilled with the shown text, unless that text is the placeholder.
 * Either button then closes the dialog.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welretra.hjqs.R;

/**
 * 确认拨打门店电话
 */
public class AffirmCallDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    Button btn_cancel;
    Button btn_call;


    private TextView textView;


    public AffirmCallDialog(Context context, String phone) {
        super(context, R.style.TipDialogTheme);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_affirm_call,null);
        setContentView(view);
        btn_call = (Button) view.findViewById(R.id.btn_call);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        textView = (TextView) view.findViewById(R.id.text);
        // An empty or null phone leaves whatever text the layout gives the view, and onClick
        // compares that text against the placeholder.
        if (!TextUtils.isEmpty(phone)){
            textView.setText(phone);
        }
        btn_call.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_call:
                // The number is read back from the view, so the dialled value is whatever is
                // displayed; ACTION_DIAL only opens the dialer, and the user still has to place
                // the call.
                if (!"暂无电话号码".equals(textView.getText().toString())) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("tel:" + textView.getText()));
                    intent.setAction(Intent.ACTION_DIAL);
                    mContext.startActivity(intent);
                }else {
                    UiUtils.ToastMessage("没有可拨打的电话！");
                }
                // Dismissal happens in both branches, whether or not a dialer was opened.
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
