/*
 * Drives registration, school and class choice and membership payment end to end through the
 * activities. Each test clicks views, takes the next started intent and starts that activity, then
 * waits on a toast, a row count, a finishing screen or a dialog, because server replies arrive
 * asynchronously. Results are checked both on screen and in server.store. Tests also write to that
 * store directly, to make the parent a member or to mark an order paid.
 */
package com.belmera.lovebaby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmera.lovebaby.activities.FindClassActivity;
import com.belmera.lovebaby.activities.FindSchoolActivity;
import com.belmera.lovebaby.activities.LoginActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.MemberInfoActivity;
import com.belmera.lovebaby.activities.MemberProductActivity;
import com.belmera.lovebaby.activities.PayActivity;
import com.belmera.lovebaby.activities.RegistActivity;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.http.rsp.RspOrder;
import com.belmera.lovebaby.server.Store;
import com.belmera.lovebaby.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: registration (SMS code, new parent, school and class) and membership (products, order, pay, pay result). */
public class SignUpTest extends AppTest {
    /**
     * The number these tests register; a rejected form must leave no user with it in the store.
     */
    private static final String PHONE = "13800000001";
    /**
     * A login that signs in with no class yet, so it is sent to choose a school.
     */
    private static final String NO_CLASS_PARENT = "13900000201";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Matching only a prefix lets the caller wait for a toast whose tail varies, such as the one
     * carrying the SMS code.
     */
    private static void waitForToastStartingWith(final String prefix) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                return t != null && t.startsWith(prefix);
            }
        });
    }

    /**
     * Waits for an exact row count, so a list that loads more rows than expected never satisfies
     * it.
     */
    private static void waitForRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    private static void waitForFinish(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Taps the latest dialog's positive button; returns the dialog's message. */
    private static String confirm() {
        // Only the latest dialog is read, so callers must make sure the dialog they mean is the
        // one most recently shown.
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
        d.findViewById(R.id.right_bt).performClick();
        return message;
    }

    /**
     * Fails the test if the next started activity is of another class; each call consumes one
     * intent from the shadow's queue, so successive calls follow successive screens.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    /** The seed has no members: a test that needs one makes the parent a member itself. */
    private void makeParentAMember() {
        // Writes straight into the server's store; payStatus 1 is the member value the payment
        // test checks at its end, and the two dates set the period the member screens display.
        Store.User u = server.store.userByLogin(PARENT);
        u.payStatus = 1;
        u.startDate = "2025-09-01T00:00:00";
        u.endDate = "2030-08-31T00:00:00";
    }

    private static LoginActivity loginScreen() {
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** 注册 on the login screen, 获取验证码 (the code is in the reply's message), the form; returns the finished screen. */
    private static RegistActivity register(LoginActivity login) throws Exception {
        login.findViewById(R.id.btn_regist).performClick();
        RegistActivity regist = next(login, RegistActivity.class);
        type(regist, R.id.regist_phone, PHONE);
        // Asks the server to send a code for the typed phone number.
        regist.findViewById(R.id.regist_getcode_text).performClick();
        waitForToastStartingWith("验证码已发送：");
        // The toast text after its seven-character prefix "验证码已发送：" is the code the server sent.
        type(regist, R.id.regist_code, ShadowToast.getTextOfLatestToast().substring(7));
        type(regist, R.id.regist_parentname, "周妈妈");
        type(regist, R.id.regist_babyname, "周小雨");
        type(regist, R.id.regist_password, "abc_1234");
        type(regist, R.id.regist_password_again, "abc_1234");
        regist.findViewById(R.id.regist_btn).performClick();
        // The screen finishes itself only after a successful reply, so waiting for finishing is
        // the signal that registration went through.
        waitForFinish(regist);
        return regist;
    }

    @Test
    public void registeringCreatesAnUnpaidParentWithNoClass() throws Exception {
        RegistActivity regist = register(loginScreen());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertEquals(PHONE, shadowOf(regist).getResultIntent().getStringExtra("loginName"));
        Store.User u = server.store.userByLogin(PHONE);
        // All stored fields are joined into one string so a single assertion checks them together;
        // class 0 and pay status 0 are the no-class, unpaid state the test name describes.
        assertEquals("周妈妈 周小雨 4 1 0 0 abc_1234", u.name + " " + u.babyName + " " + u.role + " "
                + u.userType + " " + u.classId + " " + u.payStatus + " " + u.password);
    }

    @Test
    public void theNewAccountLogsInByItselfAndIsSentToChooseASchool() throws Exception {
        LoginActivity login = loginScreen();
        RegistActivity regist = register(login);
        // Hands the registration result back to the login screen as if returning from it, which
        // fills in the login name and signs in.
        shadowOf(login).receiveResult(regist.getIntent(), Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        waitForFinish(login);
        assertEquals(PHONE, text(login, R.id.userid));
        assertEquals(FindSchoolActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aParentWithNoClassChoosesSchoolAndClassAndTheNextLoginHasThem() throws Exception {
        // The intent that logIn returns is used to start the school search directly.
        FindSchoolActivity findSchool = start(FindSchoolActivity.class, logIn(NO_CLASS_PARENT));
        type(findSchool, R.id.findscholl_search_text, "阳光");
        findSchool.findViewById(R.id.findschool_search_btn).performClick();
        ListView schools = (ListView) findSchool.findViewById(R.id.findschool_list);
        waitForRows(schools, 1);
        shadowOf(schools).performItemClick(0);
        // Confirming the dialog moves on to the class list for the chosen school.
        assertEquals("您选择的是“阳光幼儿园”，确定进入吗？", confirm());

        FindClassActivity findClass = next(findSchool, FindClassActivity.class);
        ListView classes = (ListView) findClass.findViewById(R.id.findclass_list);
        // The chosen school offers two classes.
        waitForRows(classes, 2);
        shadowOf(classes).performItemClick(0);
        assertEquals("您选择的是“小一班”，确定进入吗？", confirm());
        waitForToastStartingWith("信息保存成功");
        // The chosen class is saved on the server before the screen moves on to a fresh login.
        assertEquals(1, server.store.userByLogin(NO_CLASS_PARENT).classId);

        // The new login finishes itself once signed in and then opens the home screen.
        LoginActivity login = next(findClass, LoginActivity.class);
        waitForFinish(login);
        MainTeacherActivity home = next(login, MainTeacherActivity.class);
        // The application's user, reloaded by that login, now carries the class, teacher and
        // principal.
        Parent p = (Parent) UBabyApplication.getInstance().user;
        assertEquals("小一班 李老师 王园长", p.sclass.classname + " " + p.teacher.name + " " + p.principal.name);
        View index = home.getPager().getAllFragments().get(0).getView();
        assertEquals("阳光幼儿园\t\t小一班", ((TextView) index.findViewById(R.id.babyclass)).getText().toString());

        // unpaid and self-registered: the camera tile offers membership
        index.findViewById(R.id.parent_index_camera).performClick();
        assertEquals("开启‘看宝贝’功能进行视频监管，需开通i宝贝会员", confirm());
        assertEquals(MemberProductActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberInfoOrdersAProductAndChecksThePayment() throws Exception {
        // Without this the seeded parent has no membership dates for the member screen to show.
        makeParentAMember();
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(PARENT));
        // Fragment 2 of the home pager holds the member-info entry.
        home.getPager().getAllFragments().get(2).getView().findViewById(R.id.member_info).performClick();
        MemberProductActivity info = next(home, MemberProductActivity.class);
        // Stored date-times are shown as dotted dates, split across the start and end labels.
        assertEquals("开通日期：2025.09.01 到期日期：2030.08.31",
                text(info, R.id.member_time_start) + " " + text(info, R.id.member_time_end));
        ListView products = (ListView) info.findViewById(R.id.member_productlist);
        waitForRows(products, 3);
        // Selects the second of the three products before tapping buy.
        shadowOf(products).performItemClick(1);
        info.findViewById(R.id.member_tobuy).performClick();
        waitForFinish(info);

        PayActivity pay = next(info, PayActivity.class);
        // The pay screen shows the product chosen two screens back, with its price.
        assertEquals("半年会员 150元", text(pay, R.id.memeber_product_name) + " " + text(pay, R.id.memeber_product_total));
        pay.findViewById(R.id.pay_wx).performClick();
        // With no WeChat package on the device, the pay button only shows this toast.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        // with a WeChat package on the device the request goes to the SDK (which finds its signature
        // wrong, so nothing pays); the test then answers as WeChat would, to WXPayEntryActivity
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature("00")};
        // Installing a package under WeChat's name makes the installed check pass, so the second
        // tap sends the request.
        shadowOf(pay.getPackageManager()).installPackage(weChat);
        pay.findViewById(R.id.pay_wx).performClick();
        // The order passed to the pay screen carries the prepay id, and WXPayEntryActivity keeps
        // it in a static field because WeChat's reply starts a fresh instance of that activity.
        String prepayId = ((RspOrder) pay.getIntent().getSerializableExtra("order")).prepayid;
        assertEquals(prepayId, WXPayEntryActivity.prepayId);
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, new Intent());
        PayResp paid = new PayResp();
        paid.errCode = PayResp.ErrCode.ERR_OK;
        // Calling onResp directly with ERR_OK stands in for WeChat reporting a successful payment.
        entry.onResp(paid);
        // A successful reply finishes both the entry screen and the pay screen.
        assertTrue(entry.isFinishing() && pay.isFinishing());
        // The entry screen hands the prepay id on in the intent it starts, flagged as coming from
        // member info, so the receiving screen can ask the server about that order.
        Intent result = shadowOf(entry).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("isMemberInfo", false));
        assertEquals(prepayId, result.getStringExtra("prepayId"));

        // the billing stand-in answers unpaid
        start(MemberProductActivity.class, result);
        waitForToastStartingWith("订单未支付");
        // An unpaid order leaves the stored end date as it was.
        assertEquals("2030-08-31T00:00:00", server.store.userByLogin(PARENT).endDate);

        // only a test sets an order paid
        server.store.paidOrders.add(prepayId);
        info = start(MemberProductActivity.class, result);
        // Once the server reports the order paid, a dialog is shown; the test waits until it is
        // actually showing before confirming.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The new end date is counted on from the existing end date, not from the day of payment.
        assertEquals("会员开通成功，有效期至2031.02.28", confirm());
        assertEquals("到期日期：2031.02.28", text(info, R.id.member_time_end));
        assertEquals(1, server.store.userByLogin(PARENT).payStatus);
    }

    @Test
    public void memberInfoScreenShowsTheMembership() throws Exception {
        makeParentAMember();
        logIn(PARENT);
        // The screen reads the signed-in user's membership, so it needs no extras.
        MemberInfoActivity info = start(MemberInfoActivity.class, new Intent());
        assertEquals("会员：家长 开通日期：2025.09.01 到期日期：2030.08.31", text(info, R.id.mem_info) + " "
                + text(info, R.id.mem_act) + " " + text(info, R.id.mem_end));
    }

    @Test
    public void registrationFormChecksItsInputAndTheServerChecksTheCode() throws Exception {
        RegistActivity regist = start(RegistActivity.class, new Intent());
        // Steps run in order on the same form, and each one leaves its value in place, so every
        // toast is the first check that still fails given everything typed so far.
        Object[][] steps = {
                // field to fill (0: tap 获取验证码 instead of 注册), value, the toast expected
                {0, "", "请输入手机号码"},
                {R.id.regist_phone, "12345678901", "手机号码不合法"},
                {0, "", "手机号码不合法"},
                {R.id.regist_phone, "", "请输入手机号码"},
                {R.id.regist_phone, PHONE, "请输入验证码"},
                {R.id.regist_code, "123456", "请输入真实姓名"},
                {R.id.regist_parentname, "周妈妈", "请输入孩子真实姓名"},
                {R.id.regist_babyname, "周小雨", "请输入密码"},
                {R.id.regist_password, "abc1234", "请再次输入密码"},
                {R.id.regist_password_again, "abc1234", "密码格式错误"},
                {R.id.regist_password, "abc_1234", "两次密码不同"},
                // all filled in, but the server never sent that code
                {R.id.regist_password_again, "abc_1234", "注册失败，请稍后再试"},
        };
        for (Object[] step : steps) {
            // Clears the last toast so a repeated message from the previous step cannot satisfy
            // this step's wait.
            ShadowToast.reset();
            // A zero in the first column means tap the get-code button instead of typing a value
            // and tapping register.
            if ((Integer) step[0] == 0) {
                regist.findViewById(R.id.regist_getcode_text).performClick();
            } else {
                type(regist, (Integer) step[0], (String) step[1]);
                regist.findViewById(R.id.regist_btn).performClick();
            }
            waitForToastStartingWith((String) step[2]);
        }
        // No step reached a successful registration, so the store has no user with this number.
        assertNull(server.store.userByLogin(PHONE));
    }
}
