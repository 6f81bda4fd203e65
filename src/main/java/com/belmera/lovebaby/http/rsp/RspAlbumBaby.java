package com.belmera.lovebaby.http.rsp;

/**
 * 图库 : 精彩相册
 *
 */
public class RspAlbumBaby extends AbsResponseOK {
}
