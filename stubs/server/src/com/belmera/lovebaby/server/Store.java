// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared in-memory data of the replacement server, filled from the seed file.
 * A baby is its parent's account (the app's "baby id" is the parent user's id): the parent
 * user carries babyName and the baby's classId.
 * Seed lines of the kinds school, class, user, camera, product become the objects below (each
 * key=value goes into the public field of that name); lines of any other kind stay as records
 * for the area that owns them: {@link #seed(String)}. Ids made at run time start at 1000.
 */
public class Store {

    /** One seed line: its kind and its key=value fields in order. */
    public static class Rec extends LinkedHashMap<String, String> {
        public final String kind;

        Rec(String kind) {
            this.kind = kind;
        }

        public String str(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        public int num(String key) {
            String v = get(key);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        /** Puts each field into target's public field of the same name (String, int, long, boolean). */
        public <T> T into(T target) {
            for (Map.Entry<String, String> e : entrySet()) {
                try {
                    Field f = target.getClass().getField(e.getKey());
                    String v = e.getValue();
                    if (f.getType() == int.class) f.setInt(target, v.isEmpty() ? 0 : Integer.parseInt(v));
                    else if (f.getType() == long.class) f.setLong(target, v.isEmpty() ? 0 : Long.parseLong(v));
                    else if (f.getType() == boolean.class) f.setBoolean(target, Boolean.parseBoolean(v));
                    else f.set(target, v);
                } catch (Exception ex) {
                    throw new IllegalArgumentException("seed " + kind + ": bad field " + e.getKey(), ex);
                }
            }
            return target;
        }
    }

    public static class User {
        public int id;
        /** 2 principal, 3 teacher, 4 parent (the app's roleIds[0]) */
        public int role;
        /** 1 = self-registered (paying) parent */
        public int userType;
        /** 0/3 not paid, 1 paid, 2 about to expire */
        public int payStatus;
        /** parent: the baby's class; teacher: the class taught */
        public int classId;
        /** the principal's school (for the others it is the class's school) */
        public int schoolId;
        public String loginName;
        public String password;
        public String name;
        public String babyName = "";
        public String imgPath = "";
        public String deviceid = "";
        public String startDate = "";
        public String endDate = "";
        public String cardStatus = "";

        public String roleNames() {
            return role == 2 ? "园长" : role == 3 ? "教师" : "家长";
        }
    }

    public static class School {
        public int id;
        public int principalId;
        public String schoolName;
        /** "1" = a school (学校/校长/孩子 wording), else a kindergarten */
        public String schoolDesc = "0";
    }

    public static class SClass {
        public int id;
        public int schoolId;
        public int teacherId;
        public String className;
        /** the class's camera account (Huawei flow); empty = RTSP flow */
        public String cameraUserName = "";
        public String cameraPassword = "";
    }

    public static class Camera {
        public int id;
        public int classId;
        public String cameraName;
        public String cameraSrcid;
        public String cameraSn;
        public String cameraUser = "";
        public String cameraPassword = "";
        /** "HH:mm"; an empty endTime means all day */
        public String startTime = "";
        public String endTime = "";
    }

    public static class Product {
        public String productId;
        public String productName;
        public String productDesc;
        public String amount;
        /** months */
        public String validPeriod;
    }

    /** A sign-in record of a baby (written by the sign-in area, read by the class roster). */
    public static class SignIn {
        public int id;
        public int babyId;
        /** "0".."4" = 入园, 离园, 病假, 事假, 请记录 */
        public String inOut;
        public String inOutDate;
        public String imgPath = "";
        public String signSource = "";
    }

    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<Integer, School> schools = new LinkedHashMap<Integer, School>();
    public final Map<Integer, SClass> classes = new LinkedHashMap<Integer, SClass>();
    public final List<Camera> cameras = new ArrayList<Camera>();
    public final List<Product> products = new ArrayList<Product>();
    public final List<SignIn> signIns = new ArrayList<SignIn>();
    /** Prepay ids the payment service reported paid. There is none (billing answers unpaid): only a test adds here. */
    public final java.util.Set<String> paidOrders = new java.util.HashSet<String>();
    private final Map<String, List<Rec>> others = new HashMap<String, List<Rec>>();
    private int lastId = 999;

    /** Reads the seed: one record a line, "kind key=value; key=value; ...", '#' starts a comment line. */
    public static Store load(File seed) throws IOException {
        Store s = new Store();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(seed), "UTF-8"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] head = line.split("\\s+", 2);
                Rec r = new Rec(head[0]);
                for (String pair : (head.length > 1 ? head[1] : "").split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) r.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
                s.add(r);
            }
        } finally {
            in.close();
        }
        return s;
    }

    private void add(Rec r) {
        if (r.kind.equals("user")) {
            User u = r.into(new User());
            users.put(u.id, u);
        } else if (r.kind.equals("school")) {
            School x = r.into(new School());
            schools.put(x.id, x);
        } else if (r.kind.equals("class")) {
            SClass x = r.into(new SClass());
            classes.put(x.id, x);
        } else if (r.kind.equals("camera")) {
            cameras.add(r.into(new Camera()));
        } else if (r.kind.equals("product")) {
            products.add(r.into(new Product()));
        } else {
            seed(r.kind).add(r);
        }
    }

    /** The seed records of a kind the core does not read (empty list if none). */
    public List<Rec> seed(String kind) {
        List<Rec> l = others.get(kind);
        if (l == null) {
            l = new ArrayList<Rec>();
            others.put(kind, l);
        }
        return l;
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    public User user(int id) {
        return users.get(id);
    }

    public User userByLogin(String loginName) {
        for (User u : users.values()) {
            if (u.loginName.equals(loginName)) return u;
        }
        return null;
    }

    public SClass sclass(int id) {
        return classes.get(id);
    }

    public School school(int id) {
        return schools.get(id);
    }

    public int schoolIdOf(User u) {
        SClass c = classes.get(u.classId);
        return c != null ? c.schoolId : u.schoolId;
    }

    /** The parents (= babies) a user deals with: a principal's whole school, else the user's class. */
    public List<User> parentsFor(User viewer) {
        List<User> l = new ArrayList<User>();
        for (User u : users.values()) {
            if (u.role != 4 || u.classId == 0) continue;
            if (viewer.role == 2 ? schoolIdOf(u) == schoolIdOf(viewer) : u.classId == viewer.classId) l.add(u);
        }
        return l;
    }

    public List<User> teachersOf(int schoolId) {
        List<User> l = new ArrayList<User>();
        for (User u : users.values()) {
            if (u.role == 3 && schoolIdOf(u) == schoolId) l.add(u);
        }
        return l;
    }

    public List<Camera> camerasOf(int classId) {
        List<Camera> l = new ArrayList<Camera>();
        for (Camera c : cameras) {
            if (c.classId == classId) l.add(c);
        }
        return l;
    }

    /** The inOut of the baby's latest sign-in today, or "" when none. */
    public String babyState(int babyId) {
        String today = now().substring(0, 10);
        String state = "";
        for (SignIn s : signIns) {
            if (s.babyId == babyId && s.inOutDate.startsWith(today)) state = s.inOut;
        }
        return state;
    }

    /** Now as the app's date-time form, yyyy-MM-ddTHH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
