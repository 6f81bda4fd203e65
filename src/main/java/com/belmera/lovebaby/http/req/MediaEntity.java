/*
 * Attachment that also carries a type label, an in-memory bitmap and a file for one media item.
 */
package com.belmera.lovebaby.http.req;

import android.graphics.Bitmap;

import com.belmera.lovebaby.data.Attachment;

import java.io.File;

public class MediaEntity extends Attachment{
    public String type;

    public Bitmap bmp;

    public File file;

    public MediaEntity(String type, Bitmap bmp,File file) {
        this.type = type;
        this.bmp = bmp;
        this.file = file;
    }
}
