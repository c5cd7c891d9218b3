/*
 * A subject that is itself an analysis observer, with observers added and removed through
 * subscribe and unsubscribe.
 */
package com.lanrenia.welfareh5sdk.helper.analysis;

/**
 * 统计分发：订阅的观察者收到每个统计事件
 */
public interface IAnalysisSubject extends IBaseAnalysisObserver {
    void subscribeAnalysis(IBaseAnalysisObserver iBaseAnalysisObserver);

    void unsubscribeAnalysis(IBaseAnalysisObserver iBaseAnalysisObserver);
}
