package com.kwai.monitor.log;

/**
 * Stand-in for the Kuaishou SDK's OAID listener.
 */
public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
