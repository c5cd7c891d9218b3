/*
 * Holds a uid and a checkNext string with plain getters and setters; both start null, unlike the
 * empty-string defaults of the http beans.
 */
package com.lanrenia.welfareh5sdk.data.pwd;

public class UpdateCoinPwdBean
{
    private String uid;
    private  String checkNext;

    public String getCheckNext()
    {
        return checkNext;
    }

    public void setCheckNext(String checkNext)
    {
        this.checkNext = checkNext;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
