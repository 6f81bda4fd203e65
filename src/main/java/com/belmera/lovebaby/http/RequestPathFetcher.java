/*
 * Resolves a request class to the server path it should call. A static block fills one private
 * HashMap once, when the class is initialized, and getPath only reads it afterwards. Each key is a
 * request class's simple name and each value is a path string. That path string is also the key
 * that ResponseHandlerFetcher uses to pick the response class, so the path alone links a request
 * to its response. For getHandler to find a response class for a newly added path, the identical
 * string must be registered there as well.
 */
package com.belmera.lovebaby.http;

import com.belmera.lovebaby.http.req.ReqAlbumBaby;
import com.belmera.lovebaby.http.req.ReqAlbumTeacher;
import com.belmera.lovebaby.http.req.ReqAnouncement;
import com.belmera.lovebaby.http.req.ReqBabyCamara;
import com.belmera.lovebaby.http.req.ReqBabyInfoBook;
import com.belmera.lovebaby.http.req.ReqBabyInfoBookTeacher;
import com.belmera.lovebaby.http.req.ReqBabyListMsg;
import com.belmera.lovebaby.http.req.ReqBabyMsgList;
import com.belmera.lovebaby.http.req.ReqBabySendGroupChat;
import com.belmera.lovebaby.http.req.ReqBabySendGroupTeacherChat;
import com.belmera.lovebaby.http.req.ReqBabySendMsg;
import com.belmera.lovebaby.http.req.ReqCaneraList;
import com.belmera.lovebaby.http.req.ReqCheckPay;
import com.belmera.lovebaby.http.req.ReqClass;
import com.belmera.lovebaby.http.req.ReqDelInfo;
import com.belmera.lovebaby.http.req.ReqErrorLog;
import com.belmera.lovebaby.http.req.ReqEveryWeek;
import com.belmera.lovebaby.http.req.ReqEveryWeekTeacher;
import com.belmera.lovebaby.http.req.ReqGetNoReadMsgApp;
import com.belmera.lovebaby.http.req.ReqGetShareList;
import com.belmera.lovebaby.http.req.ReqGuashi;
import com.belmera.lovebaby.http.req.ReqListClassUser;
import com.belmera.lovebaby.http.req.ReqListTeachers;
import com.belmera.lovebaby.http.req.ReqLogin;
import com.belmera.lovebaby.http.req.ReqLoveChannelBaby;
import com.belmera.lovebaby.http.req.ReqLoveChannelPrinciple;
import com.belmera.lovebaby.http.req.ReqLoveChannelTeacher;
import com.belmera.lovebaby.http.req.ReqMemberProduct;
import com.belmera.lovebaby.http.req.ReqMsgClassGroupChat;
import com.belmera.lovebaby.http.req.ReqMsgTeacherGroupChat;
import com.belmera.lovebaby.http.req.ReqOrder;
import com.belmera.lovebaby.http.req.ReqPhotoDelete_Personal;
import com.belmera.lovebaby.http.req.ReqPhotoList;
import com.belmera.lovebaby.http.req.ReqPhotoListPersonal;
import com.belmera.lovebaby.http.req.ReqPhotoListSchool;
import com.belmera.lovebaby.http.req.ReqPhotoSave;
import com.belmera.lovebaby.http.req.ReqPhotoSave_Personal;
import com.belmera.lovebaby.http.req.ReqPhotoSave_Teacher;
import com.belmera.lovebaby.http.req.ReqRegist;
import com.belmera.lovebaby.http.req.ReqSaveAlbumTeacher;
import com.belmera.lovebaby.http.req.ReqSaveInfoBook;
import com.belmera.lovebaby.http.req.ReqSaveNoticeTeacher;
import com.belmera.lovebaby.http.req.ReqSaveSignIn;
import com.belmera.lovebaby.http.req.ReqSaveSignIns;
import com.belmera.lovebaby.http.req.ReqSaveUserClass;
import com.belmera.lovebaby.http.req.ReqSchool;
import com.belmera.lovebaby.http.req.ReqSendInfo;
import com.belmera.lovebaby.http.req.ReqSignIn;
import com.belmera.lovebaby.http.req.ReqSignInTeacher;
import com.belmera.lovebaby.http.req.ReqTeacherAnouncement;
import com.belmera.lovebaby.http.req.ReqTeacherGroupChat;
import com.belmera.lovebaby.http.req.ReqTeacherIndex;
import com.belmera.lovebaby.http.req.ReqTeacherMsgList;
import com.belmera.lovebaby.http.req.ReqUpdatePassword;
import com.belmera.lovebaby.http.req.ReqUploadHead;
import com.belmera.lovebaby.http.req.ReqVerNo;
import com.belmera.lovebaby.http.req.ReqVerifyCode;

import java.util.HashMap;
import java.util.Map;

/**
 * 目标：通过前端的Req通过该类对应找出后台人员给的path参数
 * 方案：通过一个map来保存，key为Req的名字，value为后台给的path参数
 */
public class RequestPathFetcher {

    /**
     * 保存的Map
     */
    private static Map<String,String> map=new HashMap<String, String>();
    /**
     * 提前组装好Map
     */
    static{
        // Keys come from getSimpleName, so they carry no package: ReqLogin is stored under
        // "ReqLogin". Two request classes with the same simple name in different packages would
        // share one key, and the later put would replace the earlier path. Callers must pass the
        // simple name, not the package-qualified getName, or the lookup misses and returns null.
        map.put(ReqLogin.class.getSimpleName(), "/baby/login/login!loginApp.action");
        map.put(ReqBabyInfoBook.class.getSimpleName(), "/baby/infobook/baby-info-book!listApp.action");
        map.put(ReqAnouncement.class.getSimpleName(), "/baby/notice/baby-notice!listApp.action");
        map.put(ReqSignIn.class.getSimpleName(), "/baby/signin/baby-sign-in!listApp.action");
        // Different request classes can point at different actions of the same server controller.
        // Here ReqSignIn reaches listApp and ReqSignInTeacher reaches listBabyApp, both under
        // baby-sign-in. On the response side both paths resolve to RspSignIn.
        map.put(ReqSignInTeacher.class.getSimpleName(), "/baby/signin/baby-sign-in!listBabyApp.action");
        map.put(ReqEveryWeek.class.getSimpleName(), "/baby/everyweek/baby-everyweek!listApp.action");
        map.put(ReqUpdatePassword.class.getSimpleName(), "/baby/login/login!updatePasswordApp.action");
        map.put(ReqGetNoReadMsgApp.class.getSimpleName(), "/baby/msg/baby-msg!getNoReadMsgApp.action");
        map.put(ReqBabyMsgList.class.getSimpleName(), "/baby/msg/baby-msg!listApp.action");
        map.put(ReqTeacherMsgList.class.getSimpleName(), "/baby/msg/baby-msg!listMsgRelApp.action");
        map.put(ReqTeacherIndex.class.getSimpleName(), "/baby/login/login!teacherIndexApp.action");
        map.put(ReqAlbumBaby.class.getSimpleName(), "/baby/album/baby-album!listApp.action");
        map.put(ReqBabyInfoBookTeacher.class.getSimpleName(), "/baby/infobook/baby-info-book!listTeachApp.action");
        map.put(ReqSaveInfoBook.class.getSimpleName(), "/baby/infobook/baby-info-book!saveInfoBookApp.action");
        map.put(ReqSaveSignIn.class.getSimpleName(), "/baby/signin/baby-sign-in!saveSignInApp.action");
        map.put(ReqSaveSignIns.class.getSimpleName(), "/baby/signin/baby-sign-in!saveSignInsApp.action");
        map.put(ReqSendInfo.class.getSimpleName(), "/baby/infobook/baby-info-book!sendInfoBookApp.action");
        map.put(ReqDelInfo.class.getSimpleName(), "/baby/infobook/baby-info-book!delInfoBookApp.action");
        map.put(ReqEveryWeekTeacher.class.getSimpleName(), "/baby/everyweek/baby-everyweek!listTeacherApp.action");
        map.put(ReqBabyListMsg.class.getSimpleName(), "/baby/msg/baby-msg!listMsgUserApp.action");
        // ReqPhotoSave reaches saveApp, while ReqPhotoSave_Teacher and ReqPhotoSave_Personal
        // further down reach saveSchoolAllApp and saveAllApp. Each is a separate key, so choosing
        // a different request class sends the call to a different server action.
        map.put(ReqPhotoSave.class.getSimpleName(), "/baby/album/baby-photo!saveApp.action");
        map.put(ReqTeacherAnouncement.class.getSimpleName(), "/baby/notice/baby-notice!listTeacherApp.action");
        map.put(ReqSaveNoticeTeacher.class.getSimpleName(), "/baby/notice/baby-notice!saveTeacherApp.action");
        map.put(ReqGetShareList.class.getSimpleName(), "/baby/share/baby-share!listShareApp.action");
        map.put(ReqListClassUser.class.getSimpleName(), "/baby/classes/baby-class!listClassUserBayTeacher.action");
        map.put(ReqSaveAlbumTeacher.class.getSimpleName(), "/baby/album/baby-album!saveTeacherApp.action");
        map.put(ReqLoveChannelBaby.class.getSimpleName(), "/baby/lovechannel/baby-love-channel!listApp.action");
        map.put(ReqLoveChannelTeacher.class.getSimpleName(), "/baby/lovechannel/baby-love-channel!listTeacherApp.action");
        map.put(ReqLoveChannelPrinciple.class.getSimpleName(), "/baby/lovechannel/baby-love-channel!listSchoolUserApp.action");
        map.put(ReqAlbumTeacher.class.getSimpleName(), "/baby/album/baby-album!listTeacherApp.action");
        map.put(ReqPhotoList.class.getSimpleName(), "/baby/album/baby-photo!listApp.action");
        map.put(ReqBabySendMsg.class.getSimpleName(), "/baby/msg/baby-msg!saveMsgApp.action");
        // This path must match the key in ResponseHandlerFetcher exactly. There it resolves to
        // RspSendFeedback, which adds no fields to AbsResponseOK.
        map.put(ReqSendFeedback.class.getSimpleName(), "/baby/feedback/baby-feedback!saveApp.action");
        map.put(ReqMsgClassGroupChat.class.getSimpleName(), "/baby/msg/baby-msg!listMsgGroupApp.action");
        map.put(ReqBabySendGroupTeacherChat.class.getSimpleName(), "/baby/msg/baby-msg!sendMsgGroupByTeacherApp.action");
        map.put(ReqBabySendGroupChat.class.getSimpleName(), "/baby/msg/baby-msg!sendMsgGroupByBabyApp.action");

        map.put(ReqUploadHead.class.getSimpleName(), "/baby/account/user!upLoadImgApp.action");
        map.put(ReqVerNo.class.getSimpleName(), "/baby/version/baby-version!getVersionApp.action");

        map.put(ReqEveryWeekSave.class.getSimpleName(), "/baby/everyweek/baby-everyweek!saveTeacherApp.action");
        map.put(ReqBabyCamara.class.getSimpleName(), "/baby/classes/baby-camera!listApp.action");
        map.put(ReqMsgTeacherGroupChat.class.getSimpleName(), "/baby/msg/baby-msg!listTeacherMsgGroupApp.action");

        map.put(ReqListTeachers.class.getSimpleName(), "/baby/classes/baby-class!listSchoolUserBayTeacher.action");
        map.put(ReqPhotoListSchool.class.getSimpleName(), "/baby/album/baby-album!schoolAlbumApp.action");
        map.put(ReqPhotoListPersonal.class.getSimpleName(), "/baby/album/baby-album!myAlbumBabyApp.action");
        map.put(ReqTeacherGroupChat.class.getSimpleName(), "/baby/msg/baby-msg!sendTeacherMsgGroupApp.action");
        map.put(ReqPhotoSave_Teacher.class.getSimpleName(), "/baby/album/baby-photo!saveSchoolAllApp.action");


        map.put(ReqPhotoSave_Personal.class.getSimpleName(), "/baby/album/baby-photo!saveAllApp.action");
        map.put(ReqPhotoDelete_Personal.class.getSimpleName(), "/baby/album/baby-photo!delsApp.action");
        map.put(ReqCaneraList.class.getSimpleName(), "/baby/camera/baby-camera-dazhong!listApp1.action");

        // ReqGuashi is put twice with the same key and value. A HashMap keeps one entry per key,
        // so the second put only overwrites the first with an identical string and the map size
        // stays the same.
        map.put(ReqGuashi.class.getSimpleName(), "/baby/account/user!updateCardStatus.action");
        map.put(ReqGuashi.class.getSimpleName(), "/baby/account/user!updateCardStatus.action");

        //注册
        map.put(ReqSchool.class.getSimpleName(), "/baby/classes/baby-nursery-school!listSchoolApp.action");
        // Insertion order carries no meaning, because HashMap lookup depends only on the key.
        // Entries can be grouped or reordered freely as long as each key stays unique, since a
        // repeated key keeps only the value put last.
        map.put(ReqClass.class.getSimpleName(), "/baby/classes/baby-nursery-school!listClassApp.action");
        map.put(ReqSaveUserClass.class.getSimpleName(), "/baby/account/user!saveUserClassApp.action");
        map.put(ReqMemberProduct.class.getSimpleName(), "/baby/pay/baby-pay!listProductsApp.action");
        map.put(ReqOrder.class.getSimpleName(), "/baby/pay/baby-pay!orderApp.action");
        map.put(ReqVerifyCode.class.getSimpleName(), "/baby/account/user!sendSmsAuthcodeApp.action");
        map.put(ReqRegist.class.getSimpleName(), "/baby/account/user!registerApp.action");

        //支付结果
        map.put(ReqCheckPay.class.getSimpleName(), "/baby/pay/baby-pay!getPayResultApp.action");

        //错误日志

        map.put(ReqErrorLog.class.getSimpleName(), "/baby/camera/baby-camera-dazhong!addLogApp.action");

    }

    /**
     * 供外部调用的方法，传入req通过这个方法返回path参数
     * @param apiClassName Req类的简单类名
     * @return 对应的path，未登记时为null
     */
    public static String getPath(String apiClassName){

        // Plain hash lookup on the exact string: getPath("ReqLogin") returns
        // "/baby/login/login!loginApp.action". A misspelled or package-qualified name returns
        // null, so callers must check for null. A null argument also returns null, because no null
        // key is ever put.
        return map.get(apiClassName);
    }
}
