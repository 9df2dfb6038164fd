/*
 * Keeps one shared ad setup for the game. The Config calls only store ids, and nothing is built
 * until SetupAdNetwork, so they must come first. Each of the three reward methods becomes a Unity
 * message with an empty argument, and is dropped while no game object name is set.
 */
package com.evsanex.android.ad;

import com.unity3d.player.UnityPlayer;

/**
 * Sets up the ad networks that the game configures once consent is known, and sends the reward
 * outcomes to the game object named by SendGameObjectName.
 */
public class AdManager {

    public AdColonyAdapter adColony;
    public ChartboostAdapter chartboost;

    private String unityManagerName;
    private String adColonyAppID;
    private String adColonyZoneID_1;
    private String adColonyZoneID_2;
    private String chartboostAppID;
    private String chartboostAppSignature;
    private String chartboostFrameworkVersion;
    /**
     * Made lazily by Share and never cleared here, so the configuration and adapters last for the
     * whole process.
     */
    private static AdManager _share;

    public static AdManager Share() {
        if (_share == null) {
            _share = new AdManager();
        }
        return _share;
    }

    public void SendGameObjectName(String name){
        unityManagerName = name;
    }

    public void ConfigAdColony(String appID, String zoneID_1, String zoneID_2){
        adColonyAppID = appID;
        adColonyZoneID_1 = zoneID_1;
        adColonyZoneID_2 = zoneID_2;
    }

    public void ConfigChartboost(String appID, String appSignature, String frameworkVersion){
        chartboostAppID = appID;
        chartboostAppSignature = appSignature;
        chartboostFrameworkVersion = frameworkVersion;
    }

    /**
     * Makes an adapter for each configured network; adapters made before only take the new privacy.
     */
    public void SetupAdNetwork(){
        // Runs before the checks below, so it reaches only adapters made on an earlier call.
        ChangePrivacy();
        // A network whose app ID was never configured is skipped. An adapter already made is kept,
        // so calling this again never builds a second one.
        if(adColony == null && adColonyAppID != null){
            adColony = new AdColonyAdapter(this, adColonyAppID, adColonyZoneID_1, adColonyZoneID_2);
        }
        if(chartboost == null && chartboostAppID != null){
            chartboost = new ChartboostAdapter(this, chartboostAppID, chartboostAppSignature, chartboostFrameworkVersion);
        }
    }

    public void ChangePrivacy(){
        if(adColony != null){
            adColony.UpdatePrivacy();
        }
        if(chartboost != null){
            chartboost.UpdatePrivacy();
        }
    }

    void CallBackFunction(String functionName){
        // Messages sent before SendGameObjectName are dropped, not sent to a null object.
        if(unityManagerName == null){
            return;
        }
        UnityPlayer.UnitySendMessage(unityManagerName, functionName, "");
    }

    public void getReward(){
        CallBackFunction("GetReward");
    }

    public void incompleteReward(){
        CallBackFunction("IncompleteReward");
    }

    public void noReward(){
        CallBackFunction("NoReward");
    }
}
