/*
 * Builds a JPush push request body as fastjson objects and passes its JSON text to PushTask. Both
 * overloads build the same shape: platform lists android and ios, audience targets aliases, and
 * options sets apns_production and a time_to_live of 60. The notification part holds an android
 * object and an ios object, and each repeats content and type under extras as msgContent and
 * msgType. The overloads differ only in how many aliases they take and in the apns_production
 * flag.
 */
package com.belmera.lovebaby.jpush;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JPush {

    /**
     * Builds a JPush payload for the given aliases and sends it in the background.
     *
     * @param aliasList target aliases; nothing is sent when null or empty
     * @param content   notification text
     * @param type      message type passed in the extras
     */
    public static void jPushMessage(List<String> aliasList, String content, final int type) {
        // Returning before any JSON is built means no PushTask is created for an empty list.
        if (aliasList == null || aliasList.size() == 0) return;
        final JSONObject jpushJSON = new JSONObject();
        final JSONArray platformJSON = new JSONArray();
        platformJSON.add("android");
        platformJSON.add("ios");
        jpushJSON.put("platform", platformJSON);
        final JSONObject audienceJSONParent = new JSONObject();
        final JSONArray aliasJSON = new JSONArray();
        // Aliases are copied in list order with no de-duplication, so a repeated alias appears
        // twice in the array.
        for (String alias : aliasList) {
            aliasJSON.add(alias);
        }
        audienceJSONParent.put("alias", aliasJSON);
        jpushJSON.put("audience", audienceJSONParent);

        final JSONObject optionsJSON = new JSONObject();
        // This overload sends apns_production false, while the single-alias overload sends true,
        // and changing one does not change the other.
        optionsJSON.put("apns_production", false);
        optionsJSON.put("time_to_live", 60);
        jpushJSON.put("options", optionsJSON);

        final JSONObject androidJSONChild = new JSONObject();
        androidJSONChild.put("alert", content);
        // builder_id 1 and the fixed title are the same for every Android notification from both
        // overloads.
        androidJSONChild.put("builder_id", 1);
        androidJSONChild.put("title", "i宝贝");
        final JSONObject extrasJSON = new JSONObject();
        // Content is stored twice, as alert and as extras.msgContent next to msgType, and each
        // platform gets its own separate but identical extras object.
        extrasJSON.put("msgContent", content);
        extrasJSON.put("msgType", type);
        androidJSONChild.put("extras", extrasJSON);
        final JSONObject notificationJSON = new JSONObject();
        notificationJSON.put("android", androidJSONChild);

        final JSONObject iosJSONChild = new JSONObject();
        iosJSONChild.put("alert", content);
        // The badge is the fixed value 1 on every iOS notification.
        iosJSONChild.put("badge", 1);
        iosJSONChild.put("sound", "default");
        final JSONObject extrasIosJSON = new JSONObject();
        extrasIosJSON.put("msgContent", content);
        extrasIosJSON.put("msgType", type);
        iosJSONChild.put("extras", extrasIosJSON);
        notificationJSON.put("ios", iosJSONChild);
        jpushJSON.put("notification", notificationJSON);
        // Both callbacks are empty, so neither success nor failure of the send is acted on or
        // passed back to the caller.
        new PushTask(new TaskListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        }).execute(jpushJSON.toString());
    }

    /**
     * Builds a JPush payload for a single alias and sends it in the background.
     *
     * @param alias   target alias; nothing is sent when null
     * @param content notification text
     * @param type    message type passed in the extras
     */
    public static void jPushMessage(String alias, String content, final int type) {
        // Only null is rejected here, and any other alias is wrapped in a one-element alias array.
        if (alias == null) return;
        final JSONObject jpushJSON = new JSONObject();
        final JSONArray platformJSON = new JSONArray();
        platformJSON.add("android");
        platformJSON.add("ios");
        jpushJSON.put("platform", platformJSON);
        final JSONObject audienceJSONParent = new JSONObject();
        final JSONArray aliasJSON = new JSONArray();
        aliasJSON.add(alias);
        audienceJSONParent.put("alias", aliasJSON);
        jpushJSON.put("audience", audienceJSONParent);

        final JSONObject optionsJSON = new JSONObject();
        // This is true here, while the list overload sends false.
        optionsJSON.put("apns_production", true);
        optionsJSON.put("time_to_live", 60);
        jpushJSON.put("options", optionsJSON);

        final JSONObject androidJSONChild = new JSONObject();
        androidJSONChild.put("alert", content);
        androidJSONChild.put("builder_id", 1);
        androidJSONChild.put("title", "i宝贝");
        final JSONObject extrasJSON = new JSONObject();
        extrasJSON.put("msgContent", content);
        extrasJSON.put("msgType", type);
        androidJSONChild.put("extras", extrasJSON);
        final JSONObject notificationJSON = new JSONObject();
        notificationJSON.put("android", androidJSONChild);

        final JSONObject iosJSONChild = new JSONObject();
        iosJSONChild.put("alert", content);
        iosJSONChild.put("badge", 1);
        iosJSONChild.put("sound", "default");
        final JSONObject extrasIosJSON = new JSONObject();
        extrasIosJSON.put("msgContent", content);
        extrasIosJSON.put("msgType", type);
        iosJSONChild.put("extras", extrasIosJSON);
        notificationJSON.put("ios", iosJSONChild);
        jpushJSON.put("notification", notificationJSON);
        new PushTask(new TaskListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        }).execute(jpushJSON.toString());
    }
}
