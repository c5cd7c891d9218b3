/*
 * Fans analytics and lifecycle events out to every registered observer. Callers subscribe
 * observers, then invoke the same interface methods on this subject. Each call is forwarded with
 * unchanged arguments to each observer, in registration order. The list is unsynchronized and
 * iterated with for-each, so it must not change during a dispatch, either from inside a callback
 * or from another thread, or ConcurrentModificationException is thrown.
 */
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

public class  AnalysisSubject implements IAnalysisSubject {

    /**
     * Final and built in the instance initializer, so it is never null; insertion order is
     * dispatch order.
     */
    private final List<IBaseAnalysisObserver> list;
    {
        list = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass the null and duplicate
     * checks in subscribeAnalysis.
     */
    public List<IBaseAnalysisObserver> getList(){
        return list;
    }

    @Override
    public void subscribeAnalysis(IBaseAnalysisObserver iBaseAnalysisObserver) {
        // A null observer is logged and dropped, so the dispatch loops never meet a null element.
        if (iBaseAnalysisObserver == null){
            LogUtils.d("分析观察者不能为空");
            return;
        }
        // contains compares with equals, so an observer equal to one already present is not added
        // again and gets each event once.
        if (!list.contains(iBaseAnalysisObserver)){
            list.add(iBaseAnalysisObserver);
        }
    }

    @Override
    public void unsubscribeAnalysis(IBaseAnalysisObserver iBaseAnalysisObserver) {
        // Removes the first equal element; an absent or null observer leaves the list unchanged.
        list.remove(iBaseAnalysisObserver);
    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {
        // Observers receive the init parameters here. GDTAnalysisObserver reads them in
        // onLauncherCreate, so this dispatch must come first.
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
            // Forwarded to all observers whatever the requestCode, so each observer must filter
            // out the codes it does not own.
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
    public void onAccountLogin(Context context, String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onAccountLogin(context, uid, uname);
        }
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onLoginByPhone(context, uid, uname);
        }
    }

    @Override
    public void onRegister(Context context, String uid, String uname, String regType) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onRegister(context, uid, uname, regType);
        }
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        for (IBaseAnalysisObserver observer : list) {
            // onlyThird is passed through untouched; this class does no filtering on it.
            observer.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
        }
    }

    @Override
    public void onPlayerInfoChange(Context context,String uid,String uname,String serverID, String gameRoleID,
                                   String gameRoleName, int gameRoleLevel,String score,int vipLevel, GameRoleInfo gameRoleInfo) {
        for (IBaseAnalysisObserver observer : list) {
            // Ten arguments are forwarded by position, so their order must match the interface
            // signature.
            observer.onPlayerInfoChange(context, uid, uname, serverID, gameRoleID, gameRoleName, gameRoleLevel, score, vipLevel, gameRoleInfo);
        }
    }

    @Override
    public void onLogout(String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onLogout(uid, uname);
        }
    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {
        for (IBaseAnalysisObserver observer : list) {
            observer.onExitApp(context, uid, uname);
        }
    }

    @Override
    public void eventReport(String eventName) {
        for (IBaseAnalysisObserver observer : list) {
            observer.eventReport(eventName);
        }
    }

    @Override
    public void eventReport(String uid, String eventName, JSONObject data) {
        for (IBaseAnalysisObserver observer : list) {
            // Every observer receives the same JSONObject instance, so a change one observer makes
            // is visible to the observers after it.
            observer.eventReport(uid, eventName, data);
        }
    }
}
