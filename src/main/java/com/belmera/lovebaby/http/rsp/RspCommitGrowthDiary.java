package com.belmera.lovebaby.http.rsp;

/**
 * 成长日记提交
 */
public class RspCommitGrowthDiary extends AbsResponseOK {

}
