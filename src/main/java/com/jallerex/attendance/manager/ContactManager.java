/*
 * Turns an Intent that carries a request URL and a serializable parameter map into remote calls
 * for the contact screens, and builds such Intents. createIntentRequest stores the URL and map
 * under two extra keys, hasIntentRequestParams checks that both are present, and doIntentRequest
 * and getIntentRequestKey read them back. Every parameter sent to the server is renamed with a
 * "urlParams." prefix. One instance is shared across the process and holds only the application
 * context.
 */
package com.jallerex.attendance.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.bean.contracts.EmployeeDetail;
import com.jallerex.attendance.cons.HostEnum;
import com.jallerex.attendance.util.MapDeserializerDoubleAsIntFix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactManager {

    /**
     * Extra keys written by createIntentRequest; the params key doubles as the prefix of every
     * request parameter name.
     */
    public static final String INTENT_EXTRA_URL = "url";
    public static final String INTENT_EXTRA_PARAMS = "urlParams";

    private static volatile ContactManager instance;

    private Context context;

    private ContactManager(Context context) {
        // Keeping only the application context stops the singleton from pinning whichever Activity
        // asked for it first.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    public void doIntentRequest(Intent intent, RemoteApiClient.ResponseHandler responseHandler) {
        doIntentRequest(intent, null, responseHandler);
    }

    /**
     * The params extra and each of its values must be non-null, since both are dereferenced. Lists
     * are joined with commas and other values go through toString, so {did=3, ids=[1, 2]} with
     * extend "x" is sent as urlParams.did=3, urlParams.ids=1,2 and urlParams.extend=x.
     */
    public void doIntentRequest(Intent intent, String extend, RemoteApiClient.ResponseHandler responseHandler) {

        String url = intent.getStringExtra(INTENT_EXTRA_URL);
        HashMap params = (HashMap) intent.getSerializableExtra(INTENT_EXTRA_PARAMS);

        Map<String, String> kvMap = new HashMap<>();

        for (Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>) params.entrySet())) {
            String key = entry.getKey();
            String value = null;

            if (entry.getValue() instanceof List) {
                value = TextUtils.join(",", (List) entry.getValue());
            } else {
                value = entry.getValue().toString();
            }
            kvMap.put(INTENT_EXTRA_PARAMS + "." + key, value);
        }
        // Added after the loop, so a non-empty extend replaces any map entry that was itself keyed
        // "extend".
        if (!TextUtils.isEmpty(extend)) {
            kvMap.put(INTENT_EXTRA_PARAMS + ".extend", extend);
        }
        RemoteApiClient.simpleRequest(HostEnum.KQ,url, new RequestParams(kvMap), responseHandler);
    }

    /**
     * The key is the URL followed by the map's toString, so two Intents give the same key only
     * when their maps print entries identically; a null Intent yields null.
     */
    public String getIntentRequestKey(Intent intent) {
        if (null == intent) {
            return null;
        }
        String url = intent.getStringExtra(INTENT_EXTRA_URL);
        HashMap params = (HashMap) intent.getSerializableExtra(INTENT_EXTRA_PARAMS);
        return url + params.toString();
    }

    public void requestEmployeeDetail(Intent intent, RemoteApiClient.ResponseHandler<EmployeeDetail> responseHandler) {
        HashMap params = (HashMap) intent.getSerializableExtra(INTENT_EXTRA_PARAMS);
        // The "eid" value may be a number or a string; its text must parse as an int, so 42 or
        // "42" works and anything else throws NumberFormatException.
        String eid = params.get("eid").toString();
        RemoteApiClient.employeeDetail(Integer.parseInt(eid), responseHandler);
    }

    public void requestContactsEntrance(RemoteApiClient.ResponseHandler<ContactActionData> responseHandler) {
        RemoteApiClient.requestContacts(responseHandler);
    }

    /**
     * A did of -1 means no department filter and the parameter is left out; extendParams, when
     * given, travels as one JSON string under urlParams.extend.
     */
    public void requestSelectionContactsEntrance(String usage, String mode, int did, Map<String, Object> extendParams, RemoteApiClient.ResponseHandler<ContactActionData> responseHandler) {
        Map<String, String> params = new HashMap();
        params.put(INTENT_EXTRA_PARAMS + ".usage", usage);
        params.put(INTENT_EXTRA_PARAMS + ".modes", mode);
        if (-1 != did) {
            params.put(INTENT_EXTRA_PARAMS + ".did", String.valueOf(did));
        }
        if (null != extendParams) {
            final TypeToken<Map<String, Object>> mapTypeToken = new TypeToken<Map<String, Object>>() {
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(mapTypeToken.getType(), new MapDeserializerDoubleAsIntFix()).create();
            String json = gson.toJson(extendParams);
            params.put(INTENT_EXTRA_PARAMS + ".extend", json);
        }

        RemoteApiClient.selectionContacts(params, responseHandler);
    }

    /**
     * True only when the extras hold both the URL and the params keys; a null Intent or one with
     * no extras gives false.
     */
    public boolean hasIntentRequestParams(Intent intent) {
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return false;
            } else {
                return bundle.containsKey(INTENT_EXTRA_URL) && bundle.containsKey(INTENT_EXTRA_PARAMS);
            }
        }
        return false;
    }

    /**
     * HashMap is Serializable, which is what lets doIntentRequest read it back with
     * getSerializableExtra.
     */
    public Intent createIntentRequest(String url, HashMap params) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_URL, url).putExtra(INTENT_EXTRA_PARAMS, params);
        return intent;
    }
}
