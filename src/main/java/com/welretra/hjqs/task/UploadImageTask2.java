/*
 * Decodes the image at the constructor's path as a sampled bitmap, compresses it through
 * BitmapUtils and uploads the bytes under the given file name, with isThumbnail "1" and the
 * constructor's type. onPostExecute parses the reply with fastjson: status "1" sends what 17, any
 * other status sends 221, and an empty or null reply sends what 0 with no object. Execute
 * arguments are unused.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.util.BitmapUtils;
import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 上传图片2
 *
 */
public class UploadImageTask2 extends PublicAsyncTask {
	
    String path = null;
    String fileName = null;
    int type = 0;

    public UploadImageTask2(Context context, Handler handler, String path, String fileName, int type) {
        this.mContext = context;
        this.mHandler = handler;

        this.path = path;
        this.fileName = fileName;
        this.type = type;
    }

    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {
        	// If decoding yields null, nothing is uploaded and resultStr stays null, which ends as
        	// what 0.
        	Bitmap bm = BitmapUtils.decodeSampledBitmapFromFilePath(path);
            if (bm != null) {
                System.out.println("==========UploadImageTask");
                Bitmap compressed = BitmapUtils.compressImage(bm);
                byte[] temp = BitmapUtils.Bitmap2Bytes(compressed);

                HashMap<String, Object> paramMap = new HashMap<String, Object>();

                paramMap.put("isThumbnail", "1");
                paramMap.put("imgtype", type);
            	// The source bitmap is recycled only after temp already holds the encoded bytes,
            	// so the upload below no longer reads its pixels.
            	if (!bm.isRecycled()) {
					bm.recycle();
				}

                resultStr = HttpUtil.getHttpUpload("/common/VPFileUpload.ashx", paramMap, fileName, temp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        System.out.println("==========" + result);
        if (TextUtils.isEmpty(result)) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
				JSONObject jo = JSON.parseObject(result);
				String retCode = jo.getString("status");
				if (retCode.equals("1")) { // 上传成功
					sendMessage(17, result, 0, 0);
				} else {
					sendMessage(221, result, 0, 0);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// A parse failure, or a missing status that leaves retCode null so that equals
				// throws, still sends the raw reply with what 0. The empty-reply case, by
				// contrast, sends what 0 with no object.
				sendMessage(0, result, 0, 0);
			}
        }
    }
}
