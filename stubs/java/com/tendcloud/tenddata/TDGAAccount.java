// Stand-in for the TalkingData game account (com.tendcloud.tenddata.TDGAAccount), which can't be had
// here. Written from its callers in this app: setAccount makes the account current (one object per
// id) and each account keeps what it is given, readable back.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91,
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
    }

    public enum Gender {
        UNKNOW, MALE, FEMALE
    }

    private static final Map<String, TDGAAccount> sAccounts = new HashMap<String, TDGAAccount>();
    private static TDGAAccount sCurrent;

    private final String mAccountId;
    private String mAccountName;
    private AccountType mAccountType = AccountType.ANONYMOUS;
    private int mLevel;
    private Gender mGender = Gender.UNKNOW;
    private int mAge;
    private String mGameServer;

    private TDGAAccount(String accountId) {
        mAccountId = accountId;
    }

    /**
     * Only stores the account in memory and logs the id; unlike TalkingData's SDK, no account data
     * is sent to its servers, here or from the setters below.
     */
    public static synchronized TDGAAccount setAccount(String accountId) {
        TDGAAccount account = sAccounts.get(accountId);
        if (account == null) {
            account = new TDGAAccount(accountId);
            sAccounts.put(accountId, account);
        }
        sCurrent = account;
        Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
        return account;
    }

    public void setAccountName(String name) {
        mAccountName = name;
    }

    public void setAccountType(AccountType type) {
        mAccountType = type;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setGender(Gender gender) {
        mGender = gender;
    }

    public void setAge(int age) {
        mAge = age;
    }

    public void setGameServer(String server) {
        mGameServer = server;
    }

    // What the account was given, read back.

    /** The account last set, null before any. */
    public static synchronized TDGAAccount getCurrent() {
        return sCurrent;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    public int getLevel() {
        return mLevel;
    }

    public Gender getGender() {
        return mGender;
    }

    public String getGameServer() {
        return mGameServer;
    }
}
