/*
 * Maps a server path to the fully qualified name of the response class for its reply. A static
 * block fills one private HashMap when the class is initialized, and getHandler only reads it. The
 * keys are the same path strings RequestPathFetcher returns, so a request class name resolves in
 * two steps. For example, "ReqLogin" gives "/baby/login/login!loginApp.action", and that path
 * gives "com.belmera.lovebaby.http.rsp.RspLogin". Values come from getName, so unlike the
 * simple-name keys of RequestPathFetcher they include the package.
 */
package com.belmera.lovebaby.http;

import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.RspAlbumBaby;
import com.belmera.lovebaby.http.rsp.RspAlbumTeacher;
import com.belmera.lovebaby.http.rsp.RspAnouncement;
import com.belmera.lovebaby.http.rsp.RspBabyCamara;
import com.belmera.lovebaby.http.rsp.RspBabyInfoBook;
import com.belmera.lovebaby.http.rsp.RspBabyInfoBookTeacher;
import com.belmera.lovebaby.http.rsp.RspBabyMsgList;
import com.belmera.lovebaby.http.rsp.RspBabySendMsg;
import com.belmera.lovebaby.http.rsp.RspCameraList;
import com.belmera.lovebaby.http.rsp.RspCheckPayResult;
import com.belmera.lovebaby.http.rsp.RspClass;
import com.belmera.lovebaby.http.rsp.RspDelInfo;
import com.belmera.lovebaby.http.rsp.RspErrorLog;
import com.belmera.lovebaby.http.rsp.RspEveryWeek;
import com.belmera.lovebaby.http.rsp.RspEveryWeekSave;
import com.belmera.lovebaby.http.rsp.RspEveryWeekTeacher;
import com.belmera.lovebaby.http.rsp.RspGetNoReadMsgApp;
import com.belmera.lovebaby.http.rsp.RspGetShareList;
import com.belmera.lovebaby.http.rsp.RspGuashi;
import com.belmera.lovebaby.http.rsp.RspListMsg;
import com.belmera.lovebaby.http.rsp.RspListOfContact;
import com.belmera.lovebaby.http.rsp.RspLogin;
import com.belmera.lovebaby.http.rsp.RspLoveChannel;
import com.belmera.lovebaby.http.rsp.RspMemberProduct;
import com.belmera.lovebaby.http.rsp.RspMsgGroupChat;
import com.belmera.lovebaby.http.rsp.RspOrder;
import com.belmera.lovebaby.http.rsp.RspPhotoList;
import com.belmera.lovebaby.http.rsp.RspPhotoSave;
import com.belmera.lovebaby.http.rsp.RspRegist;
import com.belmera.lovebaby.http.rsp.RspSaveAlbumTeacher;
import com.belmera.lovebaby.http.rsp.RspSaveInfoBook;
import com.belmera.lovebaby.http.rsp.RspSaveNoticeTeacher;
import com.belmera.lovebaby.http.rsp.RspSaveSignIn;
import com.belmera.lovebaby.http.rsp.RspSchool;
import com.belmera.lovebaby.http.rsp.RspSendInfo;
import com.belmera.lovebaby.http.rsp.RspSendMsgGroupChat;
import com.belmera.lovebaby.http.rsp.RspSignIn;
import com.belmera.lovebaby.http.rsp.RspTeacherAnouncement;
import com.belmera.lovebaby.http.rsp.RspTeacherIndex;
import com.belmera.lovebaby.http.rsp.RspUpdatePassword;
import com.belmera.lovebaby.http.rsp.RspUploadHead;
import com.belmera.lovebaby.http.rsp.RspVerNo;
import com.belmera.lovebaby.http.rsp.RspVerifyCode;

import java.util.HashMap;
import java.util.Map;

/**
 * 目标：通过后台返回的path来返回对应的处理类的类名，
 * 方案：通过一个map来保存，key为path也就是后台给的path，value为要返回的ResponseHandler的类名字
 */
public class ResponseHandlerFetcher {

    /**
     * 保存的Map
     */
    private static Map<String,String> map=new HashMap<String, String>();

    /**
     * 提前组装好Map
     */
    static{

        // Keys must equal the request-side paths character for character, including the action
        // name after the '!'. A single differing character makes getHandler return null for that
        // request.
        map.put("/baby/login/login!loginApp.action", RspLogin.class.getName());
        map.put("/baby/infobook/baby-info-book!listApp.action",RspBabyInfoBook.class.getName());
        map.put("/baby/notice/baby-notice!listApp.action",RspAnouncement.class.getName());
        map.put("/baby/signin/baby-sign-in!listApp.action",RspSignIn.class.getName());
        // Several paths share one response class: both sign-in list actions resolve to RspSignIn.
        // The mapping is therefore many-to-one, and the key set, not the set of values, decides
        // which paths are known.
        map.put("/baby/signin/baby-sign-in!listBabyApp.action",RspSignIn.class.getName());
        map.put("/baby/everyweek/baby-everyweek!listApp.action",RspEveryWeek.class.getName());
        map.put("/baby/login/login!updatePasswordApp.action",RspUpdatePassword.class.getName());
        map.put("/baby/msg/baby-msg!getNoReadMsgApp.action",RspGetNoReadMsgApp.class.getName());
        map.put("/baby/msg/baby-msg!listApp.action",RspBabyMsgList.class.getName());
        map.put("/baby/msg/baby-msg!listMsgRelApp.action",RspBabyMsgList.class.getName());
        map.put("/baby/login/login!teacherIndexApp.action",RspTeacherIndex.class.getName());
        map.put("/baby/album/baby-album!listApp.action",RspAlbumBaby.class.getName());
        map.put("/baby/infobook/baby-info-book!listTeachApp.action",RspBabyInfoBookTeacher.class.getName());
        map.put("/baby/signin/baby-sign-in!saveSignInApp.action",RspSaveSignIn.class.getName());
        map.put("/baby/signin/baby-sign-in!saveSignInsApp.action",RspSaveSignIn.class.getName());
        map.put("/baby/infobook/baby-info-book!saveInfoBookApp.action",RspSaveInfoBook.class.getName());
        map.put("/baby/infobook/baby-info-book!sendInfoBookApp.action", RspSendInfo.class.getName());
        map.put("/baby/infobook/baby-info-book!delInfoBookApp.action", RspDelInfo.class.getName());
        map.put("/baby/everyweek/baby-everyweek!listTeacherApp.action", RspEveryWeekTeacher.class.getName());
        map.put("/baby/msg/baby-msg!listMsgUserApp.action", RspListMsg.class.getName());
        map.put("/baby/notice/baby-notice!listTeacherApp.action", RspTeacherAnouncement.class.getName());
        map.put("/baby/notice/baby-notice!saveTeacherApp.action", RspSaveNoticeTeacher.class.getName());
        map.put("/baby/share/baby-share!listShareApp.action", RspGetShareList.class.getName());
        map.put("/baby/classes/baby-class!listClassUserBayTeacher.action", RspListOfContact.class.getName());
        map.put("/baby/album/baby-album!saveTeacherApp.action", RspSaveAlbumTeacher.class.getName());
        map.put("/baby/lovechannel/baby-love-channel!listApp.action", RspLoveChannel.class.getName());
        map.put("/baby/album/baby-album!listTeacherApp.action",RspAlbumTeacher.class.getName());
        map.put("/baby/lovechannel/baby-love-channel!listTeacherApp.action", RspLoveChannel.class.getName());
        map.put("/baby/lovechannel/baby-love-channel!listSchoolUserApp.action", RspLoveChannel.class.getName());

        map.put("/baby/album/baby-photo!saveApp.action", RspPhotoSave.class.getName());
        map.put("/baby/album/baby-photo!listApp.action", RspPhotoList.class.getName());
        map.put("/baby/msg/baby-msg!saveMsgApp.action", RspBabySendMsg.class.getName());
        // RspSendFeedback lives in com.belmera.lovebaby.http rather than the rsp subpackage, so
        // its stored name is "com.belmera.lovebaby.http.RspSendFeedback". Moving the class to
        // another package changes this string.
        map.put("/baby/feedback/baby-feedback!saveApp.action", RspSendFeedback.class.getName());
        map.put("/baby/msg/baby-msg!listMsgGroupApp.action", RspMsgGroupChat.class.getName());
        map.put("/baby/msg/baby-msg!sendMsgGroupByBabyApp.action", RspSendMsgGroupChat.class.getName());
        // Both the send-by-teacher path here and the teacher send path further down resolve to
        // RspSendMsgGroupTeacherChat, which also sits in com.belmera.lovebaby.http.
        map.put("/baby/msg/baby-msg!sendMsgGroupByTeacherApp.action", RspSendMsgGroupTeacherChat.class.getName());
        map.put("/baby/account/user!upLoadImgApp.action", RspUploadHead.class.getName());
        map.put("/baby/version/baby-version!getVersionApp.action", RspVerNo.class.getName());

        map.put("/baby/everyweek/baby-everyweek!saveTeacherApp.action", RspEveryWeekSave.class.getName());
        map.put("/baby/classes/baby-camera!listApp.action", RspBabyCamara.class.getName());
        // The teacher group-chat list reuses RspMsgGroupChat, the same class as the class
        // group-chat list above, so both replies are read through one response type.
        map.put("/baby/msg/baby-msg!listTeacherMsgGroupApp.action", RspMsgGroupChat.class.getName());

        map.put("/baby/classes/baby-class!listSchoolUserBayTeacher.action", RspListOfContact.class.getName());
        map.put("/baby/album/baby-album!schoolAlbumApp.action", RspPhotoList.class.getName());
        map.put("/baby/album/baby-album!myAlbumBabyApp.action", RspPhotoList.class.getName());
        map.put("/baby/msg/baby-msg!sendTeacherMsgGroupApp.action", RspSendMsgGroupTeacherChat.class.getName());
        map.put("/baby/album/baby-photo!saveSchoolAllApp.action", RspPhotoSave.class.getName());

        map.put("/baby/album/baby-photo!saveAllApp.action", RspPhotoList.class.getName());
        map.put("/baby/album/baby-photo!delsApp.action", RspPhotoSave.class.getName());

        map.put("/baby/camera/baby-camera-dazhong!listApp1.action", RspCameraList.class.getName());
        // Only one put exists for this path here, while the request side registers ReqGuashi
        // twice; each map ends with a single entry for it.
        map.put("/baby/account/user!updateCardStatus.action", RspGuashi.class.getName());



        //注册
        map.put("/baby/classes/baby-nursery-school!listSchoolApp.action", RspSchool.class.getName());
        map.put("/baby/classes/baby-nursery-school!listClassApp.action", RspClass.class.getName());
        // The user-class save path maps straight to AbsResponseOK, the base type that the response
        // classes in this package extend, instead of a dedicated subclass.
        map.put("/baby/account/user!saveUserClassApp.action",AbsResponseOK.class.getName());
        map.put("/baby/pay/baby-pay!listProductsApp.action", RspMemberProduct.class.getName());
        map.put("/baby/pay/baby-pay!orderApp.action", RspOrder.class.getName());
        map.put("/baby/account/user!sendSmsAuthcodeApp.action", RspVerifyCode.class.getName());
        map.put("/baby/account/user!registerApp.action", RspRegist.class.getName());

        map.put("/baby/pay/baby-pay!getPayResultApp.action", RspCheckPayResult.class.getName());

        //错误日志
        map.put("/baby/camera/baby-camera-dazhong!addLogApp.action", RspErrorLog.class.getName());
    }

    /**
     * 供外部调用的方法，传入path通过这个方法返回handler类的名字
     * @param path 后台给的path
     * @return handler类的完整类名，未登记时为null
     */
    public static String getHandler(String path){

        // Exact-key lookup: an unregistered path returns null, as do null and a path carrying any
        // extra prefix such as a host. Callers need to check for null before using the class name.
        return map.get(path);
    }
}
