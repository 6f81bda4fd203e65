/*
 * Turns a head-image bitmap into form values. The suffix in expand picks the compression format,
 * and the compressed bytes are sent as one line of Base64 under base64Code.
 */
package com.belmera.lovebaby.http.req;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ReqUploadHead extends AbsMultiRequest {


    public Bitmap file;

    public String expand;

    public ReqUploadHead(Bitmap file, String expand) {
        this.file = file;
        this.expand = expand;
    }

    @Override
    public Map<String, Object> toMap() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Map<String, Object> values = new HashMap<String, Object>();

        values.put("expand", expand);
        // Matching is case-sensitive: "jpg" and "jpeg" give JPEG and "png" gives PNG, both at
        // quality 100, while any other suffix, such as "JPG" or "gif", falls through to WebP.
        if (!TextUtils.isEmpty(expand)) {
            if (expand.equals("jpg") || expand.equals("jpeg")) {
                file.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } else if (expand.equals("png")) {
                file.compress(Bitmap.CompressFormat.PNG, 100, baos);
            } else {
                // On API 14 or lower nothing is written, and a null or empty expand also skips
                // compression. In both cases baos stays empty and base64Code carries no image
                // data.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // 低版本不做压缩
                } else {
                    compressWebP(baos);
                }
            }
        }
        values.put("base64Code", Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
        return values;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void compressWebP(ByteArrayOutputStream baos) {
        file.compress(Bitmap.CompressFormat.WEBP, 100, baos);
    }
}
