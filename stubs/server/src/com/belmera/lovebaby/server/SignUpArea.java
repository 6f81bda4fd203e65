// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registration (SMS code, new parent account, school and class choice) and membership
 * (products, order, pay result). There is no SMS service: the code is printed in the server log
 * and told in the reply's message. There is no payment service: an order is paid only when its
 * prepay id is in Store.paidOrders, which only a test fills; then the pay result extends the
 * buyer's membership by the product's months.
 */
public class SignUpArea implements ReplacementServer.Area {

    /** One order: who bought which product; credited once its payment has extended the membership. */
    private static class Order {
        int userId;
        Store.Product product;
        boolean credited;
    }

    /** phone -> the SMS code last sent to it */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** prepayid -> order */
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Random random = new Random();

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;

        server.on("/baby/account/user!sendSmsAuthcodeApp.action", c -> {
            String phone = c.str("loginName");
            if (phone.isEmpty()) throw new Call.Fail("请输入手机号");
            if (store.userByLogin(phone) != null) throw new Call.Fail("该手机号已注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[server] SMS code for " + phone + ": " + code);
            return Json.obj("stateMsg", "验证码已发送：" + code);
        });

        server.on("/baby/account/user!registerApp.action", c -> {
            String phone = c.str("loginName");
            if (store.userByLogin(phone) != null) throw new Call.Fail("该手机号已注册");
            if (!c.str("authcode").equals(codes.get(phone))) throw new Call.Fail("验证码错误");
            if (c.str("password").isEmpty()) throw new Call.Fail("密码不能为空");
            Store.User u = new Store.User();
            u.id = store.nextId();
            u.role = 4;
            u.userType = 1;
            u.loginName = phone;
            u.password = c.str("password");
            u.name = c.str("name");
            u.babyName = c.str("babyName");
            store.users.put(u.id, u);
            codes.remove(phone);
            return Json.obj("stateMsg", "注册成功", "userId", u.id);
        });

        server.on("/baby/classes/baby-nursery-school!listSchoolApp.action", c -> {
            List<Object> schools = new ArrayList<Object>();
            for (Store.School s : store.schools.values()) {
                if (s.schoolName.contains(c.str("schoolName"))) {
                    schools.add(Json.obj("schoolId", "" + s.id, "schoolName", s.schoolName));
                }
            }
            return Json.obj("schools", schools);
        });

        server.on("/baby/classes/baby-nursery-school!listClassApp.action", c -> {
            List<Object> classes = new ArrayList<Object>();
            for (Store.SClass k : store.classes.values()) {
                if (k.schoolId == c.num("schoolId", -1)) {
                    classes.add(Json.obj("classId", "" + k.id, "className", k.className));
                }
            }
            return Json.obj("classs", classes);
        });

        server.on("/baby/account/user!saveUserClassApp.action", c -> {
            Store.User u = c.me();
            if (u.id != c.num("userId", -1) || u.role != 4) throw new Call.Fail("用户不存在");
            if (store.sclass(c.num("classId", -1)) == null) throw new Call.Fail("班级不存在");
            u.classId = c.num("classId", -1);
            return Json.obj("stateMsg", "班级已保存");
        });

        server.on("/baby/pay/baby-pay!listProductsApp.action", c -> {
            List<Object> products = new ArrayList<Object>();
            for (Store.Product p : store.products) {
                products.add(Json.obj("productId", p.productId, "productName", p.productName,
                        "productDesc", p.productDesc, "amount", p.amount, "validPeriod", p.validPeriod));
            }
            return Json.obj("products", products);
        });

        server.on("/baby/pay/baby-pay!orderApp.action", c -> {
            Store.User me = c.me();
            Store.Product product = null;
            for (Store.Product p : store.products) {
                if (p.productId.equals(c.str("productId"))) product = p;
            }
            if (product == null) throw new Call.Fail("没有这个产品");
            String prepayid = "prepay" + store.nextId();
            Order order = new Order();
            order.userId = me.id;
            order.product = product;
            orders.put(prepayid, order);
            return Json.obj("stateMsg", "订单已创建", "appid", "replacement-appid", "partnerid", "0",
                    "prepayid", prepayid, "packagE", "Sign=WXPay", "noncestr", Long.toHexString(random.nextLong()),
                    "timestamp", "" + System.currentTimeMillis() / 1000, "sign", "unsigned");
        });

        server.on("/baby/pay/baby-pay!getPayResultApp.action", c -> {
            Store.User me = c.me();
            String prepayid = c.str("prepayid");
            Order order = orders.get(prepayid);
            if (order == null || order.userId != me.id) throw new Call.Fail("订单不存在");
            if (!store.paidOrders.contains(prepayid)) throw new Call.Fail("订单未支付");
            if (!order.credited) {
                LocalDateTime now = LocalDateTime.parse(Store.now());
                LocalDateTime from = me.endDate.isEmpty() ? now : LocalDateTime.parse(me.endDate);
                if (from.isBefore(now)) {
                    from = now;
                    me.startDate = Store.now();
                }
                me.endDate = from.plusMonths(Integer.parseInt(order.product.validPeriod))
                        .format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
                me.payStatus = 1;
                order.credited = true;
            }
            return Json.obj("stateMsg", "支付成功");
        });
    }
}
