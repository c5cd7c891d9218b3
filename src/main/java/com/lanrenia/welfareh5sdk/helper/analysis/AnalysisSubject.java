package com.lanrenia.welfareh5sdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Forwards every lifecycle, account, payment and event callback to each subscribed observer, in
 * subscription order, with no filtering.
 */
public class  AnalysisSubject implements IAnalysisSubject {

    /**
     * The list is not synchronized. Subscribing or unsubscribing from inside a callback while a
     * loop is iterating throws ConcurrentModificationException.
     */
    private final List<IBaseAnalysisObserver> list;
    {
        list = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy. Entries added through it skip the null and duplicate
     * checks in subscribeAnalysis.
     */
    public List<IBaseAnalysisObserver> getList(){
        return list;
    }

    /**
     * A null observer is logged and ignored. A duplicate, by equals, is not added again, so each
     * observer gets each event once.
     */
    @Override
    public void subscribeAnalysis(IBaseAnalysisObserver iBaseAnalysisObserver) {
        if (iBaseAnalysisObserver == null){
            LogUtils.d("分析观察者不能为空");
            return;
        }
        if (!list.contains(iBaseAnalysisObserver)){
            list.add(iBaseAnalysisObserver);
        }
    }

    /**
     * Removing an observer that was never subscribed, or null, changes nothing.
     */
    @Override
    public void unsubscribeAnalysis(IBaseAnalysisObserver iBaseAnalysisObserver) {
        list.remove(iBaseAnalysisObserver);
    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {
        // An exception from one observer ends the loop, so observers after it miss this event. The
        // same holds for every forwarding method below.
        for (IBaseAnalysisObserver observer : list) {
            observer.onApplicationCreate(application,appInitParams);
        }
    }

    @Override
    public void onLauncherCreate(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onLauncherCreate(context);
        }
    }

    @Override
    public void onCreate(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onCreate(context);
        }
    }

    @Override
    public void onResume(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onPause(context);
        }
    }

    @Override
    public void onFragmentResume(Context context,String pageName) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onFragmentResume(context,pageName);
        }
    }

    @Override
    public void onFragmentPause(Context context,String pageName) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onFragmentPause(context,pageName);
        }
    }

    @Override
    public void onDestroy(Context context) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onDestroy(context);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onActivityResult(context,requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAccountLogin(Context context, String account, String gameServer) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onAccountLogin(context, account, gameServer);
        }
    }

    @Override
    public void onLoginByPhone(Context context, String phone, String gameServer) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onLoginByPhone(context, phone, gameServer);
        }
    }

    @Override
    public void onRegister(Context context, String account, String phone, String gameServer) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onRegister(context, account, phone, gameServer);
        }
    }

    @Override
    public void onPaymentSuccess(Context context, String userID, String phone, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean isForeign) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onPaymentSuccess(context, userID, phone, orderInfo, gameRoleInfo, isForeign);
        }
    }

    @Override
    public void onPlayerInfoChange(Context context,String gameServer,String gameServerName,String roleName, String roleId,
                                   String guildName, int lev,String extraInfo,int vipLevel, GameRoleInfo gameRoleInfo) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onPlayerInfoChange(context, gameServer, gameServerName, roleName, roleId, guildName, lev, extraInfo, vipLevel, gameRoleInfo);
        }
    }

    @Override
    public void onLogout(String account, String gameServer) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onLogout(account, gameServer);
        }
    }

    @Override
    public void onExitApp(Context context, String account, String gameServer) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onExitApp(context, account, gameServer);
        }
    }

    @Override
    public void eventReport(String eventName) {
        for (IBaseAnalysisObserver observer : list) {
            observer.eventReport(eventName);
        }
    }

    @Override
    public void eventReport(String uuid, String eventName, JSONObject data) {
        for (IBaseAnalysisObserver observer : list) {
            observer.eventReport(uuid, eventName, data);
        }
    }
}
