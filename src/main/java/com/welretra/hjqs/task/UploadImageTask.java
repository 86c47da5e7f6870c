package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传图片
 *
 */
public class UploadImageTask extends PublicAsyncTask {

    /**
     * Gives the file name, and the upload body when filebyte is not given.
     */
    private String filePath;
    private byte[] filebyte;
    /** Set by the 5-argument constructor; otherwise the type comes as the second execute argument. */
    private String imgtype;

    /**
     * This constructor leaves filebyte null, so the upload reads the image bytes from filePath.
     */
    public UploadImageTask(Context context, Handler handler, String filePath) {
        this.mContext = context;
        this.mHandler = handler;

        this.filePath = filePath;
    }

    public UploadImageTask(Context context, Handler handler, String filePath,
            byte[] filebyte) {
        this.mContext = context;
        this.mHandler = handler;

        this.filePath = filePath;
        this.filebyte = filebyte;
    }

    public UploadImageTask(Context context, Handler handler, String filePath,
            byte[] filebyte, int imgtype) {
        this(context, handler, filePath, filebyte);
        this.imgtype = String.valueOf(imgtype);
    }

    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            // Only the name part of the path is sent, e.g. "/sdcard/a/pic.jpg" gives "pic.jpg".
            File f = new File(filePath);
            String fileName = f.getName();
            if (filebyte == null) {
                filebyte = readFile(f);
            }

            // str[0] is required, and str[1] too unless the constructor gave the type; a shorter
            // argument array makes the task report failure.
            paramMap.put("isThumbnail", str[0]);
            paramMap.put("imgtype", imgtype != null ? imgtype : str[1]);

            resultStr = HttpUtil.getHttpUpload("/common/VPFileUpload.ashx", paramMap,
                    fileName, filebyte);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultStr;
    }

    private static byte[] readFile(File f) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return data;
        } finally {
            raf.close();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // An empty reply is treated like a failed request, not passed on as data.
        if (result == null || result.length() <= 0) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                JSONObject jo = new JSONObject(result);
                // A reply without a "status" field throws and falls back to message 0.
                String retCode = jo.getString("status");
                // Status "1" is success (17); any other status is still delivered, as 221, with
                // the reply.
                if (retCode.equals("1")) {//上传成功
                    sendMessage(
                            17, result, 0, 0);
                } else {
                    sendMessage(
                            221, result, 0, 0);
                }

            } catch (Exception ex) {
                sendMessage(0, null, 0, 0);
            }
        }
    }

}
